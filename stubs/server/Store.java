// A small working replacement of the app's backend, in memory: the data it keeps (accounts,
// profiles, lookups, cities, job posts, answers, applications, notifications, stored files).
// Lookup ids include the ones the app hard-codes: country 1096, nationality 112845,
// job type 113199, career level 113194. The seed data is in Seed.java.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntBinaryOperator;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Store {
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final int ACTIVE = 1, CLOSED = 2;
    static final int PENDING = 0, POTENTIAL = 1, ACCEPTED = 2, IGNORED = 3;

    static final class Item {
        final int id;
        final String en, ar;

        Item(int id, String en, String ar) {
            this.id = id;
            this.en = en;
            this.ar = ar;
        }

        String text(boolean arabic) {
            return arabic ? ar : en;
        }
    }

    static final class StoredFile {
        final String mime, name;
        final byte[] data;

        StoredFile(String mime, String name, byte[] data) {
            this.mime = mime;
            this.name = name;
            this.data = data;
        }
    }

    abstract static class Account {
        int id;
        String email, password;
        boolean active = true;
    }

    static final class Applicant extends Account {
        String first = "", last = "", mobile = "";
        LocalDate dob;
        int gender, marital, nationality, country, city;
        String picture, video, cv; // file ids
        final List<Education> educations = new ArrayList<>();
        final List<Work> works = new ArrayList<>();
        final List<int[]> competencies = new ArrayList<>(), languages = new ArrayList<>(); // {id, level id}
        final Map<Integer, String> answers = new HashMap<>(); // question id -> answer video file id
        final List<Notice> notices = new ArrayList<>();

        String name() {
            return (first + " " + last).trim();
        }

        /** The title of the current job, else of the latest one. */
        String jobTitle() {
            return works.stream().max(Comparator.comparingInt((Work w) -> w.to == -1 ? 1 : 0).thenComparingInt(w -> w.from))
                    .map(w -> w.title).orElse("");
        }

        int unread() {
            return (int) notices.stream().filter(n -> !n.read).count();
        }
    }

    static final class Company extends Account {
        String name, logo, description, type, size, vision, mission, values, address;
        int industry, country;
        final Map<Integer, String> saved = new LinkedHashMap<>(); // applicant id -> note
        final Map<Integer, Integer> recommended = new HashMap<>(); // applicant id -> post id
    }

    static final class Education {
        int country, degree, year = -1; // year -1 = still a student
        double grade;
        String institution = "", major = "";
    }

    static final class Work {
        int country, type, role, career, from, to = -1; // to -1 = present
        String company = "", title = "";
    }

    static final class Post {
        int id, country, city, industry, role, type, career, status = ACTIVE, views;
        Company company;
        String title, description, refCode, experienceYears, education;
        LocalDate start, end;
        final List<Question> questions = new ArrayList<>();
        final Map<Integer, Application> applications = new LinkedHashMap<>(); // by applicant id

        boolean open() {
            LocalDate today = LocalDate.now();
            return status == ACTIVE && !start.isAfter(today) && !end.isBefore(today);
        }
    }

    static final class Question {
        final int id;
        final String text;

        Question(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static final class Application {
        final int id;
        final Applicant applicant;
        final LocalDateTime date;
        int status = PENDING, rating;

        Application(int id, Applicant applicant, LocalDateTime date) {
            this.id = id;
            this.applicant = applicant;
            this.date = date;
        }
    }

    static final class Notice {
        final Post post;
        final int status; // 0 = a recommendation, else the application status it reports
        final LocalDateTime at;
        boolean read;

        Notice(Post post, int status, LocalDateTime at) {
            this.post = post;
            this.status = status;
            this.at = at;
        }
    }

    final Map<String, List<Item>> lookups = new LinkedHashMap<>();
    final Map<Integer, Item> byId = new HashMap<>();
    final Map<Integer, List<Item>> cities = new HashMap<>();
    final List<Item> statuses = List.of(new Item(ACTIVE, "Active", "نشط"), new Item(CLOSED, "Closed", "مغلق"));
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final byte[] videoThumbnail = png(120, (x, y) -> x >= 40 && x <= 90 && Math.abs(y - 60) * 50 <= (90 - x) * 30 ? 0xFFFFFF : 0x37474F);
    private int nextId = 1;

    Store() {
        list("lstGender", 101, "Male", "ذكر", 102, "Female", "أنثى");
        list("lstNationalities", 112845, "Jordanian", "أردني", 112846, "Egyptian", "مصري", 112847, "Saudi", "سعودي",
                112848, "Palestinian", "فلسطيني", 112849, "Lebanese", "لبناني", 112850, "Syrian", "سوري",
                112851, "Iraqi", "عراقي", 112852, "Emirati", "إماراتي");
        list("lstMaritalStatus", 111, "Single", "أعزب", 112, "Married", "متزوج", 113, "Divorced", "مطلق", 114, "Widowed", "أرمل");
        list("lstCountries", 1096, "Jordan", "الأردن", 1097, "Egypt", "مصر", 1098, "Saudi Arabia", "السعودية",
                1099, "United Arab Emirates", "الإمارات", 1100, "Lebanon", "لبنان", 1101, "Iraq", "العراق", 1102, "Palestine", "فلسطين");
        list("lstEducationLevel", 121, "High school", "الثانوية العامة", 122, "Diploma", "دبلوم", 123, "Bachelor's degree", "بكالوريوس",
                124, "Master's degree", "ماجستير", 125, "Doctorate", "دكتوراه");
        list("lstCompetencies", 131, "Communication", "التواصل", 132, "Teamwork", "العمل الجماعي", 133, "Leadership", "القيادة",
                134, "Problem solving", "حل المشكلات", 135, "Time management", "إدارة الوقت", 136, "Microsoft Office", "مايكروسوفت أوفيس",
                137, "Programming", "البرمجة", 138, "Sales", "المبيعات", 139, "Customer service", "خدمة العملاء", 140, "Graphic design", "التصميم الجرافيكي");
        list("lstCompetenciesLevels", 151, "Beginner", "مبتدئ", 152, "Intermediate", "متوسط", 153, "Advanced", "متقدم", 154, "Expert", "خبير");
        list("lstYears");
        list("lstJobRole", 161, "Software developer", "مطور برمجيات", 162, "Accountant", "محاسب", 163, "Sales representative", "مندوب مبيعات",
                164, "Marketing specialist", "أخصائي تسويق", 165, "Customer service agent", "موظف خدمة عملاء", 166, "Graphic designer", "مصمم جرافيك",
                167, "Human resources officer", "موظف موارد بشرية", 168, "Engineer", "مهندس", 169, "Teacher", "معلم", 170, "Project manager", "مدير مشاريع");
        list("lstJobType", 113199, "Full time", "دوام كامل", 113200, "Part time", "دوام جزئي", 113201, "Internship", "تدريب", 113202, "Freelance", "عمل حر");
        list("lstCareerLevel", 113194, "Recent graduate", "حديث التخرج", 113195, "Entry level", "مستوى مبتدئ", 113196, "Experienced", "ذو خبرة",
                113197, "Manager", "مدير", 113198, "Senior management", "إدارة عليا");
        list("lstLanguages", 171, "Arabic", "العربية", 172, "English", "الإنجليزية", 173, "French", "الفرنسية", 174, "German", "الألمانية",
                175, "Spanish", "الإسبانية", 176, "Turkish", "التركية");
        list("lstLanguagesLevel", 181, "Basic", "أساسي", 182, "Good", "جيد", 183, "Very good", "جيد جداً", 184, "Fluent", "بطلاقة", 185, "Native", "اللغة الأم");
        list("lstIndustries", 191, "Information technology", "تكنولوجيا المعلومات", 192, "Banking and finance", "البنوك والمالية",
                193, "Healthcare", "الرعاية الصحية", 194, "Education", "التعليم", 195, "Telecommunications", "الاتصالات", 196, "Retail", "التجزئة",
                197, "Construction", "الإنشاءات", 198, "Hospitality", "الضيافة");
        cities(1096, 5001, "Amman", "عمّان", 5002, "Irbid", "إربد", 5003, "Zarqa", "الزرقاء", 5004, "Aqaba", "العقبة", 5005, "Salt", "السلط", 5006, "Madaba", "مادبا");
        cities(1097, 5011, "Cairo", "القاهرة", 5012, "Alexandria", "الإسكندرية", 5013, "Giza", "الجيزة");
        cities(1098, 5021, "Riyadh", "الرياض", 5022, "Jeddah", "جدة", 5023, "Dammam", "الدمام");
        cities(1099, 5031, "Dubai", "دبي", 5032, "Abu Dhabi", "أبوظبي", 5033, "Sharjah", "الشارقة");
        cities(1100, 5041, "Beirut", "بيروت", 5042, "Tripoli", "طرابلس");
        cities(1101, 5051, "Baghdad", "بغداد", 5052, "Basra", "البصرة", 5053, "Erbil", "أربيل");
        cities(1102, 5061, "Ramallah", "رام الله", 5062, "Nablus", "نابلس", 5063, "Gaza", "غزة");
    }

    private void list(String key, Object... v) {
        lookups.put(key, items(v));
    }

    private void cities(int country, Object... v) {
        cities.put(country, items(v));
    }

    private List<Item> items(Object[] v) {
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < v.length; i += 3) {
            Item it = new Item((Integer) v[i], (String) v[i + 1], (String) v[i + 2]);
            list.add(it);
            byId.put(it.id, it);
        }
        return list;
    }

    /** Years run from this year back to 1960, Value = the year and Text = its digits. */
    List<Item> lookup(String key) {
        if (!key.equals("lstYears")) return lookups.get(key);
        List<Item> years = new ArrayList<>();
        for (int y = LocalDate.now().getYear(); y >= 1960; y--) years.add(new Item(y, "" + y, "" + y));
        return years;
    }

    String name(int id, boolean arabic) {
        Item it = byId.get(id);
        return it == null ? "" : it.text(arabic);
    }

    boolean in(String key, int id) {
        return lookups.get(key).stream().anyMatch(i -> i.id == id);
    }

    boolean cityIn(int country, int city) {
        return cities.getOrDefault(country, List.of()).stream().anyMatch(i -> i.id == city);
    }

    int next() {
        return nextId++;
    }

    <A extends Account> A add(A a) {
        a.id = next();
        accounts.put(a.id, a);
        return a;
    }

    Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    String put(String mime, String name, byte[] data) {
        String id = "" + next();
        files.put(id, new StoredFile(mime, name, data));
        return id;
    }

    /** Stores a new file in place of an old one (old id may be null) and gives the new id. */
    String replace(String old, String mime, String name, byte[] data) {
        if (old != null) files.remove(old);
        return put(mime, name, data);
    }

    Post postOfQuestion(int questionId) {
        for (Post p : posts.values()) for (Question q : p.questions) if (q.id == questionId) return p;
        return null;
    }

    /** A solid-colour square PNG; pixel(x, y) gives each pixel as 0xRRGGBB. */
    static byte[] png(int size, IntBinaryOperator pixel) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int c = pixel.applyAsInt(x, y);
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(zipped)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(8).putInt(data.length).put(t).array());
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the given lines (plain ASCII). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 72 770 Td");
        for (String l : lines) text.append(" (").append(l.replaceAll("[()\\\\]", "")).append(") Tj T*");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
