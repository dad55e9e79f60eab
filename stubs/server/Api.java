// A small working replacement of the app's backend, in memory: what each API call does to the
// Store and the payload it answers with (shapes as the app's code parses them). A handler throws
// Backend.Fail for an answer with IsSuccess false; it returns null for an answer that is only [ack].
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.Backend.Fail;
import server.Backend.Part;
import server.Backend.Req;
import server.Store.Account;
import server.Store.Applicant;
import server.Store.Application;
import server.Store.Company;
import server.Store.Education;
import server.Store.Item;
import server.Store.Notice;
import server.Store.Post;
import server.Store.Question;
import server.Store.Work;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.stream.Collectors;

/**
 * Dispatches each request by path to a handler, using a TreeMap filled in the constructor that
 * matches paths ignoring case; call throws Fail for any path that was not registered. Most
 * handlers first resolve the caller from the AccessToken parameter through the Store's token map,
 * rejecting an inactive account or the wrong kind of account, and then read, add to or replace
 * that account's rows or its company's posts in the shared Store. Answers are built from
 * insertion-ordered maps and lists, so keys come out in the order they are written, and the search
 * and list answers report a single page.
 */
final class Api {
    private final Store s;
    private final String base;
    private final Map<String, Function<Req, Object>> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Api(Store store, String base) {
        this.s = store;
        this.base = base;
        routes.put("api/Account/Login", this::login);
        routes.put("api/Account/Signup", this::signup);
        routes.put("api/Account/ApplicantSignupPersonalInformation", this::personalInformation);
        routes.put("api/Account/ApplicantSignupEducation", this::signupEducation);
        routes.put("api/Account/ApplicantSignupWorkExperience", this::signupWorkExperience);
        routes.put("InnerAPI/RequestRestPassword", this::resetPassword);
        routes.put("api/Applicant/DeactivateAccount", this::deactivate);
        routes.put("api/General/GetApplicationLookups", this::lookups);
        routes.put("api/General/GetCities", this::cities);
        routes.put("api/Applicant/ApplicantProfile", r -> profile(applicant(r), r.arabic()));
        routes.put("api/Company/GetApplicantFullProfile", r -> profile(applicantById(r.i("UserID")), r.arabic()));
        routes.put("api/Applicant/GetApplicantProfileInfo", this::profileInfo);
        routes.put("api/Applicant/SaveApplicantProfileInfo", this::saveProfileInfo);
        routes.put("api/Applicant/ApplicantUpdateCV", this::updateCv);
        routes.put("api/Applicant/GetApplicantWorkExperience", this::workExperience);
        routes.put("api/Applicant/SaveApplicantWorkExperience", this::saveWorkExperience);
        routes.put("api/Applicant/GetApplicantEducation", this::education);
        routes.put("api/Applicant/SaveApplicantEducation", this::saveEducation);
        routes.put("api/Applicant/GetApplicantCompetencies", r -> pairs(applicant(r).competencies, "CompetencyID", "CompetencyLevelID"));
        routes.put("api/Applicant/SaveApplicantCompetencies", r -> savePairs(r, applicant(r).competencies, "CompetencyID", "CompetencyLevelID", "lstCompetencies", "lstCompetenciesLevels"));
        routes.put("api/Applicant/GetApplicantLanguage", r -> pairs(applicant(r).languages, "LanguageID", "LanguageLevelID"));
        routes.put("api/Applicant/SaveApplicantLanguage", r -> savePairs(r, applicant(r).languages, "LanguageID", "LanguageLevelID", "lstLanguages", "lstLanguagesLevel"));
        routes.put("api/Applicant/ApplicantUpdatePersonalVideo", this::updateVideo);
        routes.put("api/Applicant/ApplicantUpdateProfilePicture", this::updatePicture);
        routes.put("api/Applicant/GetJobPostsAlreadyApplied", this::applied);
        routes.put("api/Applicant/GetNotifications", this::notifications);
        routes.put("api/JobPost/Search", this::search);
        routes.put("api/JobPost/GetJobPostDeatils", this::jobDetails);
        routes.put("api/JobPost/GetJobPostQuestions", this::questions);
        routes.put("api/JobPost/SaveAnswer", this::saveAnswer);
        routes.put("api/JobPost/DeleteAnswer", this::deleteAnswer);
        routes.put("api/JobPost/ApplyToJobPost", this::apply);
        routes.put("api/Company/GetCompanyProfile", this::companyProfile);
        routes.put("api/Company/GetCompanyJobPosts", this::companyPosts);
        routes.put("api/Company/GetJobPostDetails", this::companyPostDetails);
        routes.put("api/Company/ChangeJobPostStatus", this::changePostStatus);
        routes.put("api/Company/GetEditJobPost", this::editPost);
        routes.put("api/Company/SaveJobPost", this::savePost);
        routes.put("api/Company/CvsSearch", this::cvsSearch);
        routes.put("api/Company/SaveForLater", this::saveForLater);
        routes.put("api/Company/ViewSaveForLater", this::viewSaved);
        routes.put("api/Company/RemoveFromSaveForLater", this::removeSaved);
        routes.put("api/Company/GetJobPostApplicants", this::postApplicants);
        routes.put("api/Company/GetApplicantsAnswers", this::applicantAnswers);
        routes.put("api/Company/SaveApplicantStatus", this::saveApplicantStatus);
        routes.put("api/Company/SaveApplicantRating", this::saveApplicantRating);
        routes.put("api/Company/GetRecommendedPosts", this::recommendablePosts);
        routes.put("api/Company/SendRecommendationForPost", this::recommend);
    }

    Object call(String path, Req r) {
        Function<Req, Object> handler = routes.get(path);
        if (handler == null) throw new Fail("Unknown request: " + path);
        return handler.apply(r);
    }

    // ---- account ----

    private Object login(Req r) {
        Account a = s.byEmail(r.s("UserName") != null ? r.s("UserName") : r.s("Email"));
        if (a == null || !a.password.equals(r.params.get("Password"))) throw new Fail("Wrong e-mail or password.");
        if (!a.active) throw new Fail("This account has been deactivated.");
        boolean applicant = a instanceof Applicant;
        return obj("AccessToken", s.login(a), "IsApplicant", applicant,
                "ApplicantImage", nz(applicant ? ((Applicant) a).picture : ((Company) a).logo),
                "NotificationsCount", applicant ? ((Applicant) a).unread() : 0);
    }

    private Object signup(Req r) {
        String email = r.text("Email"), password = r.params.get("Password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid e-mail address.");
        if (password == null || password.isEmpty()) throw new Fail("Please enter a password.");
        if (r.text("FirstName").isEmpty() || r.text("LastName").isEmpty()) throw new Fail("Please enter your first and last name.");
        if (s.byEmail(email) != null) throw new Fail("This e-mail address is already registered.");
        Applicant a = s.add(new Applicant());
        a.email = email;
        a.password = password;
        a.first = r.text("FirstName");
        a.last = r.text("LastName");
        a.mobile = r.text("Mobile");
        setPlace(a, r.i("Country"), r.i("City"));
        return s.login(a);
    }

    /** Picture and CV (any part names; a PDF is the CV), and gender, nationality, marital status when they are valid ids. */
    private Object personalInformation(Req r) {
        Applicant a = applicant(r);
        for (Part f : r.files) {
            if (mime(f, "").contains("pdf")) a.cv = s.replace(a.cv, "application/pdf", f.filename, f.data);
            else a.picture = s.replace(a.picture, mime(f, "image/jpeg"), f.filename, f.data);
        }
        pick(r, "GenderID", "lstGender", v -> a.gender = v);
        pick(r, "NationalityID", "lstNationalities", v -> a.nationality = v);
        pick(r, "MaritalStatusID", "lstMaritalStatus", v -> a.marital = v);
        return null;
    }

    private Object signupEducation(Req r) {
        Applicant a = applicant(r);
        int degree = r.i("DegreeID", -1);
        String institution = r.text("InstituteName"), major = r.text("Major");
        if (!s.in("lstEducationLevel", degree) && institution.isEmpty() && major.isEmpty()) return null; // nothing filled in
        Education e = new Education();
        e.country = valid("lstCountries", r.i("CountryID", -1));
        e.degree = valid("lstEducationLevel", degree);
        e.institution = institution;
        e.major = major;
        a.educations.add(e);
        return null;
    }

    private Object signupWorkExperience(Req r) {
        Applicant a = applicant(r);
        String company = r.text("CompanyName"), title = r.text("JobTitle");
        if (company.isEmpty() && title.isEmpty()) return null; // nothing filled in
        Work w = new Work();
        w.company = company;
        w.title = title;
        w.country = valid("lstCountries", r.i("CountryID", -1));
        w.from = r.i("FromYear", 0);
        w.to = present(r.i("ToYear", -1));
        a.works.add(w);
        return null;
    }

    private Object resetPassword(Req r) {
        if (s.byEmail(r.s("Email")) == null) throw new Fail("No account uses this e-mail address.");
        return null;
    }

    private Object deactivate(Req r) {
        Applicant a = applicant(r);
        a.active = false;
        s.tokens.values().removeIf(x -> x == a);
        return null;
    }

    // ---- lookups ----

    private Object lookups(Req r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : s.lookups.keySet()) out.put(key, items(s.lookup(key), r.arabic()));
        return out;
    }

    private Object cities(Req r) {
        int country = r.i("CountryID");
        if (!s.in("lstCountries", country)) throw new Fail("Please choose a country first.");
        return items(s.cities.getOrDefault(country, List.of()), r.arabic());
    }

    // ---- applicant profile ----

    private Object profile(Applicant a, boolean ar) {
        Map<String, Object> main = obj("ApplicantName", a.name(), "Email", a.email, "Mobile", a.mobile,
                "DOB", a.dob == null ? "" : a.dob.format(Store.SHOWN), "Gender", s.name(a.gender, ar),
                "MartialStatus", s.name(a.marital, ar), "Nationality", s.name(a.nationality, ar),
                "Country", s.name(a.country, ar), "City", s.name(a.city, ar),
                "PersonalVideo", nz(a.video), "ApplicantImage", nz(a.picture), "CVFile", cvUrl(a));
        List<Object> competencies = map(a.competencies, c -> obj("CompetencyName", s.name(c[0], ar), "LevelName", s.name(c[1], ar)));
        List<Object> educations = map(a.educations, e -> obj("EducationLevel", s.name(e.degree, ar), "Country", s.name(e.country, ar),
                "Grade", e.grade, "GraduationYear", e.year, "Institution", e.institution, "Major", e.major));
        List<Object> works = map(a.works, w -> obj("Company", w.company, "Title", w.title, "CareerLevel", s.name(w.career, ar),
                "JobRole", s.name(w.role, ar), "Country", s.name(w.country, ar), "JobType", s.name(w.type, ar),
                "FromYear", w.from > 0 ? "" + w.from : "", "ToYear", w.to > 0 ? "" + w.to : ""));
        List<Object> languages = map(a.languages, l -> obj("LanguageName", s.name(l[0], ar), "LanguageLevel", s.name(l[1], ar)));
        return obj("MainInfo", main, "lstCompetencies", competencies, "lstEducations", educations,
                "lstWorkExperience", works, "lstLanguages", languages);
    }

    private String cvUrl(Applicant a) {
        return a.cv == null ? null : base + "InnerAPI/GetFileStream?fileid=" + a.cv + "&filetype=CV&IsThumbnail=false";
    }

    private Object profileInfo(Req r) {
        Applicant a = applicant(r);
        return obj("FirstName", a.first, "LastName", a.last, "Mobile", a.mobile,
                "DOB", a.dob == null ? "" : a.dob.atStartOfDay().format(Store.STAMP), "GenderID", a.gender,
                "MartialStatusID", a.marital, "NationalityID", a.nationality, "CountryID", a.country, "CityID", a.city,
                "CVFile", nz(cvUrl(a)));
    }

    private Object saveProfileInfo(Req r) {
        Applicant a = applicant(r);
        String first = r.text("FirstName"), last = r.text("LastName"), dob = r.text("DOB");
        if (first.isEmpty() || last.isEmpty()) throw new Fail("Please enter your first and last name.");
        // dd/MM/yyyy as loaded (unchanged), M/d/yyyy when picked in the app
        LocalDate birth = dob.isEmpty() ? null
                : a.dob != null && dob.equals(a.dob.format(Store.SHOWN)) ? a.dob
                : date(dob, "Please enter a valid date of birth.", "M/d/yyyy", "dd/MM/yyyy", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
        a.first = first;
        a.last = last;
        a.mobile = r.text("Mobile");
        a.dob = birth;
        pick(r, "GenderID", "lstGender", v -> a.gender = v);
        pick(r, "MartialStatusID", "lstMaritalStatus", v -> a.marital = v);
        pick(r, "NationalityID", "lstNationalities", v -> a.nationality = v);
        setPlace(a, r.i("CountryID", -1), r.i("CityID", -1));
        return null;
    }

    private Object updateCv(Req r) {
        Applicant a = applicant(r);
        if (!r.files.isEmpty()) a.cv = s.replace(a.cv, "application/pdf", r.files.get(0).filename, r.files.get(0).data);
        return null;
    }

    private Object updateVideo(Req r) {
        Applicant a = applicant(r);
        Part f = file(r, "No video was received.");
        a.video = s.replace(a.video, mime(f, "video/mp4"), f.filename, f.data);
        return null;
    }

    private Object updatePicture(Req r) {
        Applicant a = applicant(r);
        Part f = file(r, "No picture was received.");
        a.picture = s.replace(a.picture, mime(f, "image/jpeg"), f.filename, f.data);
        return a.picture;
    }

    private Object workExperience(Req r) {
        return map(applicant(r).works, w -> obj("WorkExperience_CountryID", w.country, "WorkExperience_JobTypeID", w.type,
                "WorkExperience_JobRoleID", w.role, "WorkExperience_CareerLevelID", w.career, "WorkExperience_Company", w.company,
                "WorkExperience_FromYear", w.from, "WorkExperience_ToYear", w.to, "WorkExperience_Title", w.title));
    }

    /** lstData is the whole list (a JSON string); it replaces the rows. A "to" year of 0 or -1 means present. */
    private Object saveWorkExperience(Req r) {
        Applicant a = applicant(r);
        List<Work> rows = new ArrayList<>();
        for (JsonElement e : r.list("lstData")) {
            JsonObject o = e.getAsJsonObject();
            Work w = new Work();
            w.country = num(o, "WorkExperience_CountryID", 0);
            w.type = num(o, "WorkExperience_JobTypeID", 0);
            w.role = num(o, "WorkExperience_JobRoleID", 0);
            w.career = num(o, "WorkExperience_CareerLevelID", 0);
            w.company = str(o, "WorkExperience_Company");
            w.title = str(o, "WorkExperience_Title");
            w.from = num(o, "WorkExperience_FromYear", 0);
            w.to = present(num(o, "WorkExperience_ToYear", -1));
            rows.add(w);
        }
        a.works.clear();
        a.works.addAll(rows);
        return null;
    }

    private Object education(Req r) {
        return map(applicant(r).educations, e -> obj("CountryID", e.country, "DegreeID", e.degree, "Grade", e.grade,
                "GraduationYear", e.year, "Institution", e.institution, "Major", e.major));
    }

    private Object saveEducation(Req r) {
        Applicant a = applicant(r);
        List<Education> rows = new ArrayList<>();
        for (JsonElement el : r.list("lstData")) {
            JsonObject o = el.getAsJsonObject();
            Education e = new Education();
            e.country = num(o, "CountryID", 0);
            e.degree = num(o, "DegreeID", 0);
            e.year = num(o, "GraduationYear", -1);
            e.institution = str(o, "Institution");
            e.major = str(o, "Major");
            try {
                e.grade = Double.parseDouble(str(o, "Grade"));
            } catch (NumberFormatException ignored) {
                e.grade = 0;
            }
            rows.add(e);
        }
        a.educations.clear();
        a.educations.addAll(rows);
        return null;
    }

    private Object pairs(List<int[]> rows, String idKey, String levelKey) {
        return map(rows, p -> obj(idKey, p[0], levelKey, p[1]));
    }

    /** Competencies or languages: the whole list replaces the rows; rows with an unknown id are dropped. */
    private Object savePairs(Req r, List<int[]> rows, String idKey, String levelKey, String ids, String levels) {
        List<int[]> fresh = new ArrayList<>();
        for (JsonElement e : r.list("lstData")) {
            int id = num(e.getAsJsonObject(), idKey, 0);
            if (s.in(ids, id)) fresh.add(new int[]{id, valid(levels, num(e.getAsJsonObject(), levelKey, 0))});
        }
        rows.clear();
        rows.addAll(fresh);
        return null;
    }

    // ---- jobs, applicant side ----

    private Object search(Req r) {
        Applicant a = applicant(r);
        String keyword = r.text("Keyword").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Post p : newestFirst()) {
            String text = String.join("\n", p.title, p.description, p.company.name, s.name(p.role, false), s.name(p.role, true));
            if (p.open() && text.toLowerCase().contains(keyword))
                list.add(obj("Id", p.id, "JobTitle", p.title, "CompanyName", p.company.name, "PostedOn", p.start.format(Store.DAY),
                        "CompanyLogo", nz(p.company.logo), "IsAppliedToJobPost", p.applications.containsKey(a.id)));
        }
        return obj("lstJobPosts", list, "TotalPages", 1);
    }

    private Object jobDetails(Req r) {
        Applicant a = applicant(r);
        Post p = post(r.i("JobPostID"));
        boolean ar = r.arabic();
        p.views++;
        Application app = p.applications.get(a.id);
        return obj("PostInfo", obj("Title", p.title, "Description", p.description, "Education", p.education,
                        "ExperienceYears", p.experienceYears, "PostedOn", p.start.format(Store.DAY), "ExpiresOn", p.end.format(Store.DAY),
                        "RefCode", p.refCode, "Country", s.name(p.country, ar), "CompanyName", p.company.name,
                        "CompanyLogo", nz(p.company.logo), "JobRole", s.name(p.role, ar), "CareerLevel", s.name(p.career, ar),
                        "JobType", s.name(p.type, ar), "City", s.name(p.city, ar), "Industry", s.name(p.industry, ar)),
                "AppliedConstraints", obj("HasPersonalVideo", a.video != null, "IsAppliedToJobPost", app != null,
                        "AppliedDate", app == null ? "" : app.date.format(Store.DAY)));
    }

    private Object questions(Req r) {
        Applicant a = applicant(r);
        List<Object> list = new ArrayList<>();
        for (Question q : post(r.i("JobPostID")).questions)
            list.add(obj("FileID", a.answers.get(q.id), "RowNumber", list.size() + 1, "QuestionID", q.id, "QuestionText", q.text));
        return obj("lstQuestions", list);
    }

    private Object saveAnswer(Req r) {
        Applicant a = applicant(r);
        int question = r.i("QuestionID");
        Post p = s.postOfQuestion(question);
        if (p == null) throw new Fail("This question was not found.");
        if (p.applications.containsKey(a.id)) throw new Fail("You have already applied to this job; its answers can't change.");
        Part f = file(r, "No video was received.");
        a.answers.put(question, s.replace(a.answers.get(question), mime(f, "video/mp4"), f.filename, f.data));
        return null;
    }

    /** Finds the answer by its file id (the app sends no token, and its QuestionID may be stale). */
    private Object deleteAnswer(Req r) {
        String fileId = r.text("FileID");
        for (Account acc : s.accounts.values()) {
            if (!(acc instanceof Applicant)) continue;
            for (Map.Entry<Integer, String> e : ((Applicant) acc).answers.entrySet()) {
                if (!e.getValue().equals(fileId)) continue;
                Post p = s.postOfQuestion(e.getKey());
                if (p != null && p.applications.containsKey(acc.id)) throw new Fail("You have already applied to this job; its answers can't change.");
                ((Applicant) acc).answers.remove(e.getKey());
                s.files.remove(fileId);
                return null;
            }
        }
        throw new Fail("This answer was not found.");
    }

    private Object apply(Req r) {
        Applicant a = applicant(r);
        Post p = post(r.i("JobPostID"));
        if (p.applications.containsKey(a.id)) throw new Fail("You have already applied to this job.");
        if (!p.open()) throw new Fail("This job post is closed.");
        if (a.video == null) throw new Fail("Please record your personal video first.");
        for (Question q : p.questions) if (!a.answers.containsKey(q.id)) throw new Fail("Please answer all the questions first.");
        p.applications.put(a.id, new Application(s.next(), a, LocalDateTime.now()));
        return null;
    }

    private Object applied(Req r) {
        Applicant a = applicant(r);
        return s.posts.values().stream().filter(p -> p.applications.containsKey(a.id))
                .sorted(Comparator.comparing((Post p) -> p.applications.get(a.id).date).reversed())
                .map(p -> obj("PostID", p.id, "JobTitle", p.title, "CompanyName", p.company.name,
                        "AppliedDate", p.applications.get(a.id).date.format(Store.DAY), "CompanyImage", nz(p.company.logo)))
                .collect(Collectors.toList());
    }

    /** Newest first; reading them marks them read (Login's NotificationsCount counts unread ones). */
    private Object notifications(Req r) {
        Applicant a = applicant(r);
        boolean ar = r.arabic();
        List<Object> list = new ArrayList<>();
        a.notices.stream().sorted(Comparator.comparing((Notice n) -> n.at).reversed()).forEach(n -> {
            n.read = true;
            list.add(obj("PostID", n.post.id, "FileId", nz(n.post.company.logo), "CreatedDate", n.at.format(Store.STAMP),
                    "NotificationCategory", noticeText(n, ar), "CompanyName", n.post.company.name));
        });
        return list;
    }

    private static String noticeText(Notice n, boolean ar) {
        String job = n.post.title;
        switch (n.status) {
            case 0:
                return ar ? "رشّحتك " + n.post.company.name + " لوظيفة " + job : n.post.company.name + " recommended you for the job " + job;
            case Store.POTENTIAL:
                return ar ? "طلبك لوظيفة " + job + " ضمن القائمة المختصرة" : "Your application for " + job + " is on the shortlist";
            case Store.ACCEPTED:
                return ar ? "تم قبول طلبك لوظيفة " + job : "Your application for " + job + " was accepted";
            default:
                return ar ? "لم يتم اختيار طلبك لوظيفة " + job : "Your application for " + job + " was not selected";
        }
    }

    // ---- company side ----

    private Object companyProfile(Req r) {
        Company c = company(r);
        boolean ar = r.arabic();
        return obj("CompanyName", c.name, "Logo", nz(c.logo), "Description", c.description, "Industry", s.name(c.industry, ar),
                "Country", s.name(c.country, ar), "CompanyType", c.type, "CompanySize", c.size, "Vision", c.vision,
                "Mission", c.mission, "Values", c.values, "Address", c.address);
    }

    private Object companyPosts(Req r) {
        Company c = company(r);
        List<Object> list = new ArrayList<>();
        for (Post p : newestFirst())
            if (p.company == c)
                list.add(obj("Id", p.id, "RefCode", p.refCode, "Title", p.title,
                        "Validity", p.start.format(Store.DAY) + " - " + p.end.format(Store.DAY),
                        "TotalApplicants", p.applications.size(), "TotalAccepted", count(p, Store.ACCEPTED),
                        "TotalViews", p.views, "JobStatus", statusName(p, r.arabic())));
        return obj("lstPosts", list, "totalOfPages", 1);
    }

    private Object companyPostDetails(Req r) {
        Post p = post(r.i("PostID"));
        boolean ar = r.arabic();
        Map<String, Object> info = obj("AccountID", p.company.id, "Title", p.title, "Description", p.description,
                "EndDate", p.end.format(Store.DAY), "Education", p.education, "ExperienceYears", p.experienceYears,
                "Country", s.name(p.country, ar), "City", s.name(p.city, ar), "PostedOn", p.start.format(Store.DAY),
                "JobRole", s.name(p.role, ar), "FileId", nz(p.company.logo), "Image_base64", "", "Industry", s.name(p.industry, ar),
                "RefCode", p.refCode, "ExpiresOn", p.end.format(Store.DAY), "JobStatus", statusName(p, ar), "JobStatusID", p.status,
                "CareerLevel", s.name(p.career, ar), "JobType", s.name(p.type, ar), "CompanyName", p.company.name,
                "TotalApplicants", p.applications.size(), "appliedConstraints", null, "TotalViews", p.views);
        return obj("postInfo", info, "lstStatuses", items(s.statuses, ar));
    }

    private Object changePostStatus(Req r) {
        Post p = own(company(r), r);
        int status = r.i("JobStatusID");
        if (s.statuses.stream().noneMatch(i -> i.id == status)) throw new Fail("Please choose a valid status.");
        p.status = status;
        return null;
    }

    private Object editPost(Req r) {
        Post p = own(company(r), r);
        return obj("PostID", p.id, "Title", p.title, "Description", p.description,
                "StartDate", p.start.atStartOfDay().format(Store.STAMP), "EndDate", p.end.atStartOfDay().format(Store.STAMP),
                "CountryID", p.country, "CityID", p.city, "JobIndustryID", p.industry, "JobRoleID", p.role, "RefCode", p.refCode,
                "ExperienceYears", p.experienceYears, "Education", p.education, "JobTypeID", p.type, "CareerLevelID", p.career,
                "JobStatusID", p.status, "TotalApplicants", p.applications.size(),
                "lstQuestions", map(p.questions, q -> obj("Question", q.text)));
    }

    /** PostID 0 makes a new (active) post; questions whose text is unchanged keep their ids and answers. */
    private Object savePost(Req r) {
        Company c = company(r);
        Post p = r.i("PostID") > 0 ? own(c, r) : new Post();
        String title = r.text("Title"), description = r.text("Description");
        if (title.isEmpty() || description.isEmpty()) throw new Fail("Please enter the job title and description.");
        String badDate = "Please enter valid start and end dates.";
        LocalDate start = date(r.text("StartDate"), badDate, "yyyy-MM-dd", "M/d/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        LocalDate end = date(r.text("EndDate"), badDate, "yyyy-MM-dd", "M/d/yyyy", "yyyy-MM-dd'T'HH:mm:ss");
        if (end.isBefore(start)) throw new Fail("The end date must come after the start date.");
        List<String> texts = new ArrayList<>();
        for (JsonElement e : r.list("lstQuestions")) {
            String q = e.isJsonObject() ? str(e.getAsJsonObject(), "Question").trim() : "";
            if (!q.isEmpty()) texts.add(q);
        }
        if (texts.isEmpty()) throw new Fail("Please add at least one question.");
        if (p.id == 0) {
            p.id = s.next();
            p.company = c;
            s.posts.put(p.id, p);
        }
        p.title = title;
        p.description = description;
        p.start = start;
        p.end = end;
        p.refCode = r.text("RefCode");
        p.experienceYears = r.text("ExperienceYears");
        p.education = r.text("Education");
        p.country = r.i("CountryID");
        p.city = r.i("CityID");
        p.industry = r.i("JobIndustryID");
        p.role = r.i("JobRoleID");
        p.type = r.i("JobTypeID");
        p.career = r.i("CareerLevelID");
        List<Question> old = new ArrayList<>(p.questions);
        p.questions.clear();
        for (String t : texts) {
            Question same = old.stream().filter(q -> q.text.equals(t)).findFirst().orElse(null);
            old.remove(same);
            p.questions.add(same != null ? same : new Question(s.next(), t));
        }
        return null;
    }

    private Object cvsSearch(Req r) {
        Company c = company(r);
        String keyword = r.text("Keyword").toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Applicant a : applicants())
            if ((a.name() + "\n" + a.jobTitle()).toLowerCase().contains(keyword))
                list.add(obj("UserID", a.id, "FirstName", a.first, "LastName", a.last, "FileId", nz(a.picture),
                        "ApplicantImage", nz(a.picture), "JobTitle", a.jobTitle(),
                        "Recommend", c.recommended.containsKey(a.id), "SaveForLater", c.saved.containsKey(a.id)));
        return obj("lstCVs", list, "totalOfPages", 1);
    }

    private Object saveForLater(Req r) {
        Company c = company(r);
        c.saved.put(applicantById(r.i("UserID")).id, r.text("Note"));
        return null;
    }

    private Object viewSaved(Req r) {
        Company c = company(r);
        List<Object> list = new ArrayList<>();
        c.saved.forEach((id, note) -> {
            Account acc = s.accounts.get(id);
            if (acc.active) {
                Applicant a = (Applicant) acc;
                list.add(obj("UserID", a.id, "FileId", nz(a.picture), "Name", a.name(), "Note", note,
                        "Recommend", c.recommended.containsKey(a.id), "ApplicantImage", nz(a.picture), "JobTitle", a.jobTitle()));
            }
        });
        return obj("lstCVs", list, "totalOfPages", 1);
    }

    private Object removeSaved(Req r) {
        if (company(r).saved.remove(r.i("UserID")) == null) throw new Fail("This applicant is not in your saved list.");
        return null;
    }

    /** "AccessToken" carries the job title: the app shows that field as the post's title. Status 0 = pending. */
    private Object postApplicants(Req r) {
        Post p = post(r.i("PostID"));
        List<Object> all = new ArrayList<>();
        List<List<Object>> byStatus = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (Application app : p.applications.values()) {
            Applicant a = app.applicant;
            Map<String, Object> row = obj("UserID", a.id, "Name", a.name(), "FileId", nz(a.picture), "Rating", app.rating,
                    "SaveForLater", p.company.saved.containsKey(a.id), "ApplicantImage", nz(a.picture));
            all.add(row);
            byStatus.get(app.status).add(row);
        }
        return obj("AccessToken", p.title, "TotalApplicants", all.size(),
                "TotalPotentials", byStatus.get(Store.POTENTIAL).size(), "TotalAccepted", byStatus.get(Store.ACCEPTED).size(),
                "TotalIgnored", byStatus.get(Store.IGNORED).size(), "TotalPending", byStatus.get(Store.PENDING).size(),
                "lstTotalApplicants", all, "lstTotalPotentials", byStatus.get(Store.POTENTIAL),
                "lstTotalAccepted", byStatus.get(Store.ACCEPTED), "lstTotalIgnored", byStatus.get(Store.IGNORED),
                "lstTotalPending", byStatus.get(Store.PENDING));
    }

    private Object applicantAnswers(Req r) {
        Post p = own(company(r), r);
        Application app = application(p, r.i("UserID"));
        Applicant a = app.applicant;
        return obj("Id", app.id, "UserID", a.id, "Title", p.title, "Name", a.name(), "StatusID", app.status, "Rating", app.rating,
                "ApplicantImage", nz(a.picture),
                "LstobPostApplicantQuestions", map(p.questions, q -> obj("QuestionID", q.id, "Question", q.text, "FileId", a.answers.get(q.id))));
    }

    /** 1 = potential, 2 = accepted, 3 = ignored; a change is notified to the applicant. */
    private Object saveApplicantStatus(Req r) {
        Post p = own(company(r), r);
        Application app = application(p, r.i("UserID"));
        int status = r.i("StatusID");
        if (status < Store.POTENTIAL || status > Store.IGNORED) throw new Fail("Please choose a valid status.");
        if (app.status != status) app.applicant.notices.add(new Notice(p, status, LocalDateTime.now()));
        app.status = status;
        return null;
    }

    private Object saveApplicantRating(Req r) {
        Application app = application(post(r.i("PostID")), r.i("UserID"));
        int rating = r.i("RatingID");
        if (rating < 1 || rating > 5) throw new Fail("The rating must be from 1 to 5.");
        app.rating = rating;
        return null;
    }

    private Object recommendablePosts(Req r) {
        Company c = company(r);
        List<Object> list = new ArrayList<>();
        for (Post p : newestFirst()) if (p.company == c && p.open()) list.add(obj("Value", p.id, "Text", p.title));
        return obj("lstPosts", list);
    }

    private Object recommend(Req r) {
        Company c = company(r);
        Applicant a = applicantById(r.i("UserID"));
        Post p = own(c, r);
        if (!p.open()) throw new Fail("This job post is closed.");
        c.recommended.put(a.id, p.id);
        a.notices.add(new Notice(p, 0, LocalDateTime.now()));
        return null;
    }

    // ---- helpers ----

    private Applicant applicant(Req r) {
        Account a = s.tokens.get(r.text("AccessToken"));
        if (!(a instanceof Applicant) || !a.active) throw new Fail("Your session has ended; please log in again.");
        return (Applicant) a;
    }

    private Company company(Req r) {
        Account a = s.tokens.get(r.text("AccessToken"));
        if (!(a instanceof Company) || !a.active) throw new Fail("Your session has ended; please log in again.");
        return (Company) a;
    }

    private Applicant applicantById(int id) {
        Account a = s.accounts.get(id);
        if (!(a instanceof Applicant) || !a.active) throw new Fail("This applicant was not found.");
        return (Applicant) a;
    }

    private List<Applicant> applicants() {
        return s.accounts.values().stream().filter(a -> a instanceof Applicant && a.active).map(a -> (Applicant) a).collect(Collectors.toList());
    }

    private Post post(int id) {
        Post p = s.posts.get(id);
        if (p == null) throw new Fail("This job post was not found.");
        return p;
    }

    private Post own(Company c, Req r) {
        Post p = post(r.i("PostID"));
        if (p.company != c) throw new Fail("This job post belongs to another company.");
        return p;
    }

    private static Application application(Post p, int userId) {
        Application app = p.applications.get(userId);
        if (app == null) throw new Fail("This applicant has not applied to this job.");
        return app;
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(s.posts.values());
        list.sort(Comparator.comparing((Post p) -> p.start).thenComparingInt(p -> p.id).reversed());
        return list;
    }

    private static int count(Post p, int status) {
        return (int) p.applications.values().stream().filter(a -> a.status == status).count();
    }

    private String statusName(Post p, boolean ar) {
        return s.statuses.stream().filter(i -> i.id == p.status).map(i -> i.text(ar)).findFirst().orElse("");
    }

    private void pick(Req r, String name, String lookup, IntConsumer set) {
        int v = r.i(name, -1);
        if (s.in(lookup, v)) set.accept(v);
    }

    private int valid(String lookup, int id) {
        return s.in(lookup, id) ? id : 0;
    }

    private void setPlace(Applicant a, int country, int city) {
        if (!s.in("lstCountries", country)) return;
        a.country = country;
        a.city = s.cityIn(country, city) ? city : 0;
    }

    private static int present(int toYear) {
        return toYear <= 0 ? -1 : toYear;
    }

    private static Part file(Req r, String missing) {
        if (r.files.isEmpty()) throw new Fail(missing);
        return r.files.get(0);
    }

    /** The part's type when it names one, else a guess from the file name, else def. */
    private static String mime(Part f, String def) {
        if (!f.mime.isEmpty() && !f.mime.contains("*")) return f.mime;
        String n = Objects.toString(f.filename, "").toLowerCase();
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".webm")) return "video/webm";
        return def;
    }

    private static LocalDate date(String text, String error, String... patterns) {
        for (String pattern : patterns) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // try the next pattern
            }
        }
        throw new Fail(error);
    }

    private static List<Object> items(List<Item> items, boolean ar) {
        return map(items, i -> obj("Value", i.id, "Text", i.text(ar)));
    }

    private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static int num(JsonObject o, String key, int def) {
        try {
            return (int) Double.parseDouble(o.get(key).getAsString());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
