/*
 * Holds the app's shared constants and mutable static state: fragment tags, upload category names,
 * request codes for spinner pickers, log tags, relative API paths and base URLs. The public static
 * non-final fields act as process-wide globals that any screen can read or overwrite, so their
 * values last only as long as the process and have no synchronization. getFileUrl is the only
 * method; it rebuilds the file-download prefix from BASE_URL_WEB and the value
 * ServiceGenerator.baseUrl returns for it.
 */
package garbedex.smartcareer.utill;

import garbedex.smartcareer.connection.ServiceGenerator;

public class Constance {
    public static final String CHOOSE_TAG = "choose";
    public static final String LOGIN_TAG = "login";
    public static final String SIGNUP_TAG = "signUp";
    /**
     * Holds the same string as POST_DETAILS_TAG, so any code that compares or looks up by tag
     * treats these two as one.
     */
    public static final String LIST_OF_TAG = "postDetails";
    public static final String POST_DETAILS_TAG = "postDetails";
    public static final String QUESTION_AND_ANSWERD_TAG = "question";
    public static final String NOTES_TAG = "notes";
    public static final String ALREADY_APPLIED_TAG = "alreadyApplied";
    public static final String RECOMMEND_TAG = "recommend";
    public static final String SPINNER_DIALOG_TAG = "spinnerDialog";
    public static final String VIEW_TAG = "viewCvs";
    public static final String ADD_POST_TAG = "addPost";
    /**
     * Mutable globals that start at 0 and keep whatever value was last written until the process
     * ends.
     */
    public static int FILTER_TYPE_ID = 0;
    public static int POST_ID = 0;

    public static final String COMPANY_LOGO = "CompanyLogo";
    public static final String PERSONAL_IMAGE = "ProfilePicture";
    public static final String QUESTION_IMAGE = "QuestionAnswer";
    public static final String PERSONAL_INFO = "PersonalInfo";
    /**
     * A relative folder ending in "/", so a file name can be appended directly.
     */
    public static String THUMBNAIL_API = "Documents/QuestionAnswer/";
    /**
     * Stays null until some caller assigns it.
     */
    public static String AccessToken;
    public static String TEMPRORY_COMPANY_LOGO = "";
    public static boolean NEW_IMAGE = false;
    public static int TEMPRORY_ID = 0;
    public static String CompanyImage;
    public static String ApplicantImage;
    public static String ApplicantPersonalVideo;
    /**
     * Starts at 0 on each process start.
     */
    public static int NotificationsCount = 0;
    public static boolean RELOADED = false;


    /**
     * Request codes run from 1 to 18 with no repeats; a new picker needs a new unused number so
     * that results from different pickers can be told apart.
     */
    public static final int COUNTRY_RQUEST_SPINNER = 1;
    public static final int CITY_RQUEST_SPINNER = 2;
    public static final int CITIZENSHIP_RQUEST_SPINNER = 3;
    public static final int EDUCATION_LEVEL_RQUEST_SPINNER = 4;
    public static final int COMPETANCEIES_RQUEST_SPINNER = 5;
    public static final int COMPETANCEIES_LEVEL_RQUEST_SPINNER = 6;
    public static final int MARITIAL_STATUS_RQUEST_SPINNER = 7;
    public static final int GENDER_RQUEST_SPINNER = 8;
    public static final int CAREER_LEVEL_RQUEST_SPINNER = 9;
    public static final int JOB_ROLE_RQUEST_SPINNER = 10;
    public static final int JOB_TYPE_RQUEST_SPINNER = 11;
    public static final int LANGUAGE_RQUEST_SPINNER = 12;
    public static final int LANGUAGE_LEVEL_RQUEST_SPINNER = 13;
    public static final int FROM_YEARS_RQUEST_SPINNER = 14;
    public static final int TO_YEARS_RQUEST_SPINNER = 15;
    public static final int YEARS_RQUEST_SPINNER = 16;
    public static final int JOB_STATUS = 17;
    public static final int INDUSTRY_RQUEST_SPINNER = 18;

    /**
     * Log tags used as the first argument of android.util.Log calls.
     */
    public static final String ERROR_TAG = "GARBEDEX_ERROR";
    public static final String INFO_TAG = "GARBEDEX_INFO";

    /**
     * A static final int is a compile-time constant, so changing it needs the classes that use it
     * to be recompiled.
     */
    public static final int JOB_SEARCH_SIZE = 1000;

    /**
     * Stored as a String rather than a boolean, so checks must compare text such as "true" or
     * "false" and not test truth directly.
     */
    public static String IS_ARABIC = "false";

    public static String FRAGMENT_TAG = "";

    /**
     * All paths are relative with no leading slash; BASE_URL has no trailing slash while
     * BASE_URL_WEB has one, so the join between a base and a path must supply exactly one
     * separator.
     */
    public static final String API_LOGIN = "api/Account/Login";
    public static final String API_SIGNUP = "api/Account/Signup";
    public static final String API_SIGNUP_PERSONAl_INFO =
            "api/Account/ApplicantSignupPersonalInformation";
    public static final String API_SIGNUP_EDUCATION =
            "api/Account/ApplicantSignupEducation";

    /**
     * Same path as API_UPDATE_PERSONAL_VIDEO, so signup and profile editing call one endpoint.
     */
    public static final String API_SIGNUP_PERSONAL_VIDEO =
            "api/Applicant/ApplicantUpdatePersonalVideo";

    public static final String API_GET_PROFILE_INFO =
            "api/Applicant/GetApplicantProfileInfo";

    public static final String API_GET_WORK_EXP =
            "api/Applicant/GetApplicantWorkExperience";

    public static final String API_GET_COMPETENCIES =
            "api/Applicant/GetApplicantCompetencies";

    public static final String API_GET_EDUCATION =
            "api/Applicant/GetApplicantEducation";

    public static final String API_GET_LANGUAGE =
            "api/Applicant/GetApplicantLanguage";

    public static final String API_SIGNUP_WORK_EXPERIENCE =
            "api/Account/ApplicantSignupWorkExperience";
    public static final String API_SAVE_APPLICANT_PROFILE_INFO =
            "api/Applicant/SaveApplicantProfileInfo";
    public static final String API_SAVE_APPLICANT_PROFILE_WORK_EXP =
            "api/Applicant/SaveApplicantWorkExperience";
    public static final String API_SAVE_APPLICANT_PROFILE_COMPETENCIES =
            "api/Applicant/SaveApplicantCompetencies";
    public static final String API_SAVE_APPLICANT_PROFILE_EDUCATION =
            "api/Applicant/SaveApplicantEducation";
    public static final String API_SAVE_APPLICANT_PROFILE_LANGUAGE =
            "api/Applicant/SaveApplicantLanguage";
    public static final String API_UPDATE_PERSONAL_VIDEO =
            "api/Applicant/ApplicantUpdatePersonalVideo";
    public static final String API_SAVE_RECOMMEND =
            "api/Company/SendRecommendationForPost";
    public static final String API_GET_NOTIFICATION =
            "api/Applicant/GetNotifications";
    public static final String API_SAVE_POST =
            "api/Company/SaveJobPost";
    public static final String API_SAVE_ApplicantUpdateCV =
            "api/Applicant/ApplicantUpdateCV";
    public static final String API_APPLY_JOB =
            "api/JobPost/ApplyToJobPost";
    public static final String API_DeactivateAccount =
            "api/Applicant/DeactivateAccount";
    /**
     * Lives under InnerAPI rather than api, unlike the other paths.
     */
    public static final String API_RESET_PASS =
            "InnerAPI/RequestRestPassword";
    public static final String API_GET_SAVE_FOR_LATER =
            "api/Company/ViewSaveForLater";
    public static final String API_SAVE_FOR_LATER =
            "api/Company/SaveForLater";
    public static final String API_REMOVE_FROM_SAVED =
            "api/Company/RemoveFromSaveForLater";
    public static final String API_SEARCH_JOB =
            "api/JobPost/Search";
    public static final String API_SEARCH_CVS =
            "api/Company/CvsSearch";
    public static final String API_JOB_DETAILS =
            "api/JobPost/GetJobPostDeatils";
    public static final String API_SAVE_ANSWER =
            "api/JobPost/SaveAnswer";
    public static final String API_DELETE_ANSWER =
            "api/JobPost/DeleteAnswer";
    public static final String API_GET_JOB_POST_QUESTIONS =
            "api/JobPost/GetJobPostQuestions";
    public static final String API_GET_ALREADY_APPLIED =
            "api/Applicant/GetJobPostsAlreadyApplied";
    public static final String API_GET_RECOMMENDED =
            "api/Company/GetRecommendedPosts";
    public static final String API_GET_CITIES =
            "api/General/GetCities";
    public static final String API_GET_LOOKUP =
            "api/General/GetApplicationLookups";
    public static final String API_GET_JOB_COMPANY_DETAILS =
            "api/Company/GetJobPostDetails";
    public static final String API_GET_COMPANY_POST =
            "api/Company/GetCompanyJobPosts";
    public static final String API_GET_EDIT_JOB_POST =
            "api/Company/GetEditJobPost";
    public static final String API_GET_JOB_POST_APPLICANT =
            "api/Company/GetJobPostApplicants";
    public static final String API_GET_COMPANY_PROFILE =
            "api/Company/GetCompanyProfile";
    public static final String API_GET_APPLICANT_PROFILE =
            "api/Applicant/ApplicantProfile";
    public static final String API_GET_APPLICANT_FULL_PROFILE =
            "api/Company/GetApplicantFullProfile";
    public static final String API_CHANGE_JOB_POST_STATUS =
            "api/Company/ChangeJobPostStatus";
    public static final String API_UPDATE_PROFILE_PIC =
            "api/Applicant/ApplicantUpdateProfilePicture";
    public static final String API_GET_APPLICANT_ANSWERS =
            "api/Company/GetApplicantsAnswers";
    public static final String API_SAVE_APPLICANT_RATE =
            "api/Company/SaveApplicantRating";
    public static final String API_SAVE_APPLICANT_STATUS =
            "api/Company/SaveApplicantStatus";



    public static final String BASE_URL_WEB = "https://jobportal.example/";
    public static final String BASE_URL = "https://mobile.jobportal.example";
    /**
     * Starts with BASE_URL_WEB character for character, which getFileUrl relies on, and ends in
     * "?" so query parameters can be appended directly.
     */
    public static final String BASE_URL_GET_FILE = "https://jobportal.example/InnerAPI/GetFileStream?";

    /** BASE_URL_GET_FILE on the server that ServiceGenerator's setting names, read at each call. */
    public static String getFileUrl() {
        // The replace only works because the prefix matches exactly; if baseUrl returns
        // BASE_URL_WEB unchanged the result equals BASE_URL_GET_FILE, otherwise only the leading
        // host part is swapped and "InnerAPI/GetFileStream?" is kept. A null return from baseUrl
        // makes String.replace throw NullPointerException.
        return BASE_URL_GET_FILE.replace(BASE_URL_WEB, ServiceGenerator.baseUrl(BASE_URL_WEB));
    }
}
