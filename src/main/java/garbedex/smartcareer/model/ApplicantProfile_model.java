/*
 * Holds an applicant's profile: main info plus lists of competencies, educations, languages and
 * work experience, each in a nested bean with getters only. The list getters replace a null list
 * with an empty ArrayList and keep it, so callers can loop without null checks and a later call
 * returns that same list. getMainInfo has no such guard and returns null when main info is absent.
 */
package garbedex.smartcareer.model;

import java.util.ArrayList;
import java.util.List;

public class ApplicantProfile_model {

    /**
     * Not defaulted: callers of getMainInfo must handle null.
     */
    private MainInfoBean MainInfo;
    private List<LstCompetenciesBean> lstCompetencies;
    private List<LstEducationsBean> lstEducations;
    private List<LstLanguagesBean> lstLanguages;
    private List<LstWorkExperienceBean> lstWorkExperience;

    public MainInfoBean getMainInfo() {
        return MainInfo;
    }

    public List<LstCompetenciesBean> getLstCompetencies() {
        // The created list is stored, so items added to it stay in this model.
        if (lstCompetencies == null)
            lstCompetencies = new ArrayList<>();
        return lstCompetencies;
    }

    public List<LstEducationsBean> getLstEducations() {
        if (lstEducations == null)
            lstEducations = new ArrayList<>();
        return lstEducations;
    }

    public List<LstLanguagesBean> getLstLanguages() {
        if (lstLanguages == null)
            lstLanguages = new ArrayList<>();
        return lstLanguages;
    }

    public List<LstWorkExperienceBean> getLstWorkExperience() {
        if (lstWorkExperience == null)
            lstWorkExperience = new ArrayList<>();
        return lstWorkExperience;
    }

    /**
     * Personal details as strings only; DOB, video, CV file and image come as unparsed strings.
     */
    public static class MainInfoBean {
        private String ApplicantName;
        private String DOB;
        private String MartialStatus;
        private String Gender;
        private String Nationality;
        private String PersonalVideo;
        private String Country;
        private String City;
        private String Email;
        private String CVFile;
        private String Mobile;
        private String ApplicantImage;

        public String getApplicantName() {
            return ApplicantName;
        }

        public String getDOB() {
            return DOB;
        }

        public String getMartialStatus() {
            return MartialStatus;
        }

        public String getGender() {
            return Gender;
        }

        public String getNationality() {
            return Nationality;
        }

        public String getPersonalVideo() {
            return PersonalVideo;
        }

        public String getCountry() {
            return Country;
        }

        public String getCity() {
            return City;
        }

        public String getEmail() {
            return Email;
        }

        public String getCVFile() {
            return CVFile;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getApplicantImage() {
            return ApplicantImage;
        }
    }

    /**
     * One competency with its level, both as display strings, not ids.
     */
    public static class LstCompetenciesBean {
        private String CompetencyName;
        private String LevelName;

        public String getCompetencyName() {
            return CompetencyName;
        }

        public String getLevelName() {
            return LevelName;
        }
    }

    public static class LstEducationsBean {
        private String EducationLevel;
        private String Country;
        /**
         * Numeric fields default to 0.0 and 0 when a value never arrives.
         */
        private double Grade;
        private int GraduationYear;
        private String Institution;
        private String Major;

        public String getEducationLevel() {
            return EducationLevel;
        }

        public String getCountry() {
            return Country;
        }

        public double getGrade() {
            return Grade;
        }

        public int getGraduationYear() {
            return GraduationYear;
        }

        public String getInstitution() {
            return Institution;
        }

        public String getMajor() {
            return Major;
        }
    }

    /**
     * Language and its level as strings, not ids.
     */
    public static class LstLanguagesBean {
        private String LanguageName;
        private String LanguageLevel;

        public String getLanguageName() {
            return LanguageName;
        }

        public String getLanguageLevel() {
            return LanguageLevel;
        }
    }

    public static class LstWorkExperienceBean {
        private String Company;
        private String Title;
        private String CareerLevel;
        private String JobRole;
        private String Country;
        private String JobType;
        /**
         * Years are strings, so comparing or ordering them needs parsing by the caller.
         */
        private String FromYear;
        private String ToYear;

        public String getCompany() {
            return Company;
        }

        public String getTitle() {
            return Title;
        }

        public String getCareerLevel() {
            return CareerLevel;
        }

        public String getJobRole() {
            return JobRole;
        }

        public String getCountry() {
            return Country;
        }

        public String getJobType() {
            return JobType;
        }

        public String getFromYear() {
            return FromYear;
        }

        public String getToYear() {
            return ToYear;
        }
    }
}
