/*
 * Holds what is needed to play one video: course and video ids and names, a view count, a trial
 * flag with its free time, the owning lesson and live course, an expert id, marks, and two player
 * objects, PlayVideoPolyv and CCPlayVideo. An error code and message sit beside the data. Every
 * field has a plain getter and setter, and no method checks or combines values. Callers therefore
 * decide which player object to use and how to read is_trial and free_time.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;

public class PlayVideoInfo implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private String error_message;
    private int course_id;
    private String course_name;
    private int video_id;
    private int watch_num;
    private int favro_flag;
    /**
     * The two player objects are separate references, and nothing here requires either to be
     * non-null, so a caller must check the one it reads.
     */
    private PlayVideoPolyv polyv;
    private CCPlayVideo ccvideo;
    private int live_course_id;
    /**
     * free_time and is_trial are plain ints with no range check; both read as 0 when never set.
     */
    private int free_time;
    private int is_trial;
    private int lesson_id; //视频所属的课时，试看后购买
    
    private int expert_id;
    /**
     * marks is an int with no range enforced here; the setter stores whatever it is given.
     */
    private int marks;

    public int getFree_time() {
        return free_time;
    }

    public void setFree_time(int free_time) {
        this.free_time = free_time;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public CCPlayVideo getCcvideo() {
        return ccvideo;
    }

    public void setCcvideo(CCPlayVideo ccvideo) {
        this.ccvideo = ccvideo;
    }

    public int getLive_course_id() {
        return live_course_id;
    }

    public void setLive_course_id(int live_course_id) {
        this.live_course_id = live_course_id;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public PlayVideoPolyv getPolyv() {
        return polyv;
    }

    public void setPolyv(PlayVideoPolyv polyv) {
        this.polyv = polyv;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }

    public int getFavro_flag() {
        return favro_flag;
    }

    public void setFavro_flag(int favro_flag) {
        this.favro_flag = favro_flag;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

}
