// A small working replacement of the app's backend, in memory: the data it starts with.
// Seeded log-ins (e-mail / password):
//   company@smartcareer.test   / Company1    the company, Nour Software House (4 job posts, one closed)
//   applicant@smartcareer.test / Applicant1  Sami Haddad: full profile, no applications, one recommendation
//   lina@smartcareer.test      / Applicant2  Lina Khalil: applied to "Senior Accountant" (pending)
//   omar@smartcareer.test      / Applicant3  Omar Saleh: applied to "Graphic Designer" (potential, rated 4), saved by the company
// Pictures and logos are plain PNGs and CVs one-page PDFs; seeded videos (personal videos and answers)
// hold placeholder bytes, not footage. Uploaded files are kept as sent.
package server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;

final class Seed {
    private static final byte[] VIDEO = "placeholder video".getBytes(StandardCharsets.US_ASCII);

    static void into(Store s) {
        LocalDateTime now = LocalDateTime.now();
        Store.Company c = s.add(new Store.Company());
        c.email = "company@smartcareer.test";
        c.password = "Company1";
        c.name = "Nour Software House";
        c.logo = s.put("image/png", "logo.png", Store.png(120, (x, y) -> 0x1565C0));
        c.description = "Nour Software House builds web and mobile software for banks, shops and public services.\n"
                + "About 80 engineers, designers and analysts work with us in Amman.";
        c.industry = 191;
        c.country = 1096;
        c.type = "Private company";
        c.size = "51-200 employees";
        c.vision = "Software that makes everyday services simple for everyone.";
        c.mission = "We design, build and run dependable software with our clients, and grow the people who make it.";
        c.values = "Honesty\nCraftsmanship\nTeamwork";
        c.address = "12 Mecca Street, Amman, Jordan";

        Store.Applicant sami = applicant(s, "applicant@smartcareer.test", "Applicant1", "Sami", "Haddad", "0791234567",
                LocalDate.of(1994, 4, 12), 101, 111, 112845, 5001, 0x2E7D32);
        education(sami, 123, 2016, 3.4, "University of Jordan", "Computer Science");
        work(sami, 161, 113195, 2016, 2019, "Aramex", "Junior Android developer");
        work(sami, 161, 113196, 2019, -1, "Zain Jordan", "Android developer");
        sami.competencies.add(new int[]{137, 154});
        sami.competencies.add(new int[]{132, 153});
        sami.languages.add(new int[]{171, 185});
        sami.languages.add(new int[]{172, 183});

        Store.Applicant lina = applicant(s, "lina@smartcareer.test", "Applicant2", "Lina", "Khalil", "0787654321",
                LocalDate.of(1990, 9, 3), 102, 112, 112845, 5002, 0xAD1457);
        education(lina, 124, 2014, 3.7, "Yarmouk University", "Accounting");
        work(lina, 162, 113196, 2014, -1, "Arab Bank", "Accountant");
        lina.competencies.add(new int[]{136, 154});
        lina.competencies.add(new int[]{135, 153});
        lina.languages.add(new int[]{171, 185});
        lina.languages.add(new int[]{172, 184});

        Store.Applicant omar = applicant(s, "omar@smartcareer.test", "Applicant3", "Omar", "Saleh", "0775551234",
                LocalDate.of(1998, 1, 20), 101, 111, 112848, 5001, 0xEF6C00);
        education(omar, 122, 2019, 85, "Al-Quds College", "Graphic design");
        work(omar, 166, 113195, 2020, -1, "Freelance", "Graphic designer");
        omar.competencies.add(new int[]{140, 153});
        omar.languages.add(new int[]{171, 185});
        omar.languages.add(new int[]{172, 182});

        Store.Post android = post(s, c, "Android Developer", "AND-101", 161, 113196, 191, 5, 14,
                "We are looking for an Android developer to build and maintain our banking apps.\n"
                        + "You will work with designers and back-end engineers from idea to release.",
                "3-5 years", "Bachelor's degree in Computer Science",
                "Tell us about an Android app you built and your part in it.",
                "How do you keep an app responsive while it loads data?");
        Store.Post accountant = post(s, c, "Senior Accountant", "ACC-204", 162, 113196, 192, 8, 9,
                "Lead month-end closing and keep our books in order.\nYou will report to the finance manager.",
                "5 years or more", "Bachelor's degree in Accounting",
                "Describe how you run a month-end closing.",
                "Which accounting software do you use, and how?");
        Store.Post designer = post(s, c, "Graphic Designer", "GD-310", 166, 113195, 191, 10, 21,
                "Design screens, icons and marketing material for our products.", "1-2 years", "Diploma or degree in design",
                "Walk us through your favourite design project.");
        designer.type = 113200;
        Store.Post sales = post(s, c, "Sales Representative", "SAL-050", 163, 113194, 191, 20, 30,
                "Meet clients and present our products across Jordan.", "No experience needed", "Any degree",
                "Why do you want to work in sales?");
        sales.status = Store.CLOSED;

        apply(s, lina, accountant, now.minusDays(2), Store.PENDING, 0);
        apply(s, omar, designer, now.minusDays(3), Store.POTENTIAL, 4);
        omar.notices.add(new Store.Notice(designer, Store.POTENTIAL, now.minusDays(1)));
        c.recommended.put(sami.id, android.id);
        sami.notices.add(new Store.Notice(android, 0, now.minusHours(5)));
        c.saved.put(omar.id, "Strong portfolio; call back after the design test.");
    }

    private static Store.Applicant applicant(Store s, String email, String password, String first, String last, String mobile,
                                             LocalDate dob, int gender, int marital, int nationality, int city, int colour) {
        Store.Applicant a = s.add(new Store.Applicant());
        a.email = email;
        a.password = password;
        a.first = first;
        a.last = last;
        a.mobile = mobile;
        a.dob = dob;
        a.gender = gender;
        a.marital = marital;
        a.nationality = nationality;
        a.country = 1096;
        a.city = city;
        a.picture = s.put("image/png", "picture.png",
                Store.png(120, (x, y) -> (x - 60) * (x - 60) + (y - 60) * (y - 60) <= 45 * 45 ? colour : 0xECEFF1));
        a.video = s.put("video/mp4", "personal.mp4", VIDEO);
        a.cv = s.put("application/pdf", first + "_" + last + "_CV.pdf", Store.pdf("Curriculum vitae", first + " " + last, email, mobile));
        return a;
    }

    private static void education(Store.Applicant a, int degree, int year, double grade, String institution, String major) {
        Store.Education e = new Store.Education();
        e.country = 1096;
        e.degree = degree;
        e.year = year;
        e.grade = grade;
        e.institution = institution;
        e.major = major;
        a.educations.add(e);
    }

    private static void work(Store.Applicant a, int role, int career, int from, int to, String company, String title) {
        Store.Work w = new Store.Work();
        w.country = 1096;
        w.type = 113199;
        w.role = role;
        w.career = career;
        w.from = from;
        w.to = to;
        w.company = company;
        w.title = title;
        a.works.add(w);
    }

    private static Store.Post post(Store s, Store.Company c, String title, String refCode, int role, int career, int industry,
                                   int daysAgo, int views, String description, String experience, String education, String... questions) {
        Store.Post p = new Store.Post();
        p.id = s.next();
        p.company = c;
        p.title = title;
        p.refCode = refCode;
        p.role = role;
        p.type = 113199;
        p.career = career;
        p.industry = industry;
        p.country = 1096;
        p.city = 5001;
        p.start = LocalDate.now().minusDays(daysAgo);
        p.end = p.start.plusDays(40);
        p.views = views;
        p.description = description;
        p.experienceYears = experience;
        p.education = education;
        for (String q : questions) p.questions.add(new Store.Question(s.next(), q));
        s.posts.put(p.id, p);
        return p;
    }

    private static void apply(Store s, Store.Applicant a, Store.Post p, LocalDateTime date, int status, int rating) {
        for (Store.Question q : p.questions) a.answers.put(q.id, s.put("video/mp4", "answer.mp4", VIDEO));
        Store.Application app = new Store.Application(s.next(), a, date);
        app.status = status;
        app.rating = rating;
        p.applications.put(a.id, app);
    }
}
