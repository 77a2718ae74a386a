/*
 * Loads a course detail screen through two independent requests. getCourseInfo fetches the course
 * itself by expert and course id. getLessonsList fetches the lessons of one catalog within a
 * course. Both callbacks pass the parsed bean to the view when error_code is 0, clear the login
 * token on an invalid-token code, and otherwise toast the server's error_message. The two calls
 * share no state and may be issued in either order.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CourseInfo;
import com.app.mingshidao.bean.LessonList;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.INewCourseDetailView;

public class NewCourseDetailController {
    private INewCourseDetailView view;
    private Context context;

    public NewCourseDetailController(INewCourseDetailView view, Context context) {
        this.view = view;
        this.context = context;
    }
    public void getCourseInfo(int expert_id,int course_id) {
        CourseDetailRequest.getCourseInfo(expert_id, course_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                // An empty body is ignored with no toast. Only a transport failure reaches onFaild
                // and its network toast.
                if (!TextUtils.isEmpty(response)) {
                    CourseInfo courseInfo = JSON.parseObject(response, CourseInfo.class);
                    if (courseInfo.getError_code() == 0) {
                        view.setCourseDeatil(courseInfo);
                    }else {
                        if (CommonUtils.isTokenInValid(courseInfo.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else {
                            view.showToast(courseInfo.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Nothing is cached here. Each LessonList goes straight to setLessonList, so fetching another
     * catalog_id simply calls the setter again. An empty body is skipped silently, as in
     * getCourseInfo.
     */
    public void getLessonsList(int course_id, int catalog_id){
        CourseDetailRequest.getLessonsList(course_id, catalog_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    LessonList lessonList = JSON.parseObject(response, LessonList.class);
                    if (lessonList.getError_code() == 0) {
                        view.setLessonList(lessonList);
                    }else {
                        if (CommonUtils.isTokenInValid(lessonList.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else {
                            view.showToast(lessonList.getError_message());
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

}
