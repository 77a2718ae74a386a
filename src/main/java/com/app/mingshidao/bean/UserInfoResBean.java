/*
 * Holds one user's profile as returned for students, teachers and experts alike, together with an
 * error code and message. All profile fields are strings, and any of them can stay null when not
 * set. The profile fields match those of UserDataPerfectReqBean, so an edit screen can read from
 * this bean and fill that one field by field without conversion.
 */
package com.app.mingshidao.bean;

/**
 * 用户资料结果（学生、老师、专家）
 */
public class UserInfoResBean {
    private int error_code;
    private String error_message;
    private String nickname;
    /**
     * Kept as text. Parse it with the pattern yyyy-MM-dd, which means month and day are
     * zero-padded to two digits, before doing any date arithmetic.
     */
    private String birth; //yyyy-MM-dd
    /**
     * Values other than M and F, and null, are not described, so callers need a fallback for them.
     */
    private String gender; //M 男 F 女
    private String grade;
    private String email;
    private String school;
    private String subject;
    private String teach_age;
    private String region;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeach_age() {
        return teach_age;
    }

    public void setTeach_age(String teach_age) {
        this.teach_age = teach_age;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
