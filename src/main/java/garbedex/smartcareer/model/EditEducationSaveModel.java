/*
 * Mutable education entry with degree and country ids, grade, graduation year, institution and
 * major, each with a getter and setter. Unlike LstEducationsBean, which holds level and country as
 * names, this holds them as int ids.
 */
package garbedex.smartcareer.model;

public class EditEducationSaveModel {

    private int DegreeID;
    private int CountryID;
    /**
     * A double, so grades with fractions keep them; 0.0 until set.
     */
    private double Grade;
    private int GraduationYear;
    private String Institution;
    private String Major;

    public int getDegreeID() {
        return DegreeID;
    }

    public void setDegreeID(int DegreeID) {
        this.DegreeID = DegreeID;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int CountryID) {
        this.CountryID = CountryID;
    }

    public double getGrade() {
        return Grade;
    }

    public void setGrade(double Grade) {
        this.Grade = Grade;
    }

    public int getGraduationYear() {
        return GraduationYear;
    }

    public void setGraduationYear(int GraduationYear) {
        this.GraduationYear = GraduationYear;
    }

    public String getInstitution() {
        return Institution;
    }

    public void setInstitution(String Institution) {
        this.Institution = Institution;
    }

    public String getMajor() {
        return Major;
    }

    public void setMajor(String Major) {
        this.Major = Major;
    }
}
