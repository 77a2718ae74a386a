/*
 * Drives a home screen that loads grades from the server, then the subjects of the chosen grade,
 * then the courses of the chosen subject, and opens a free video or a free test for the picked
 * course. Each successful response refills one shared list in place, updates that list's adapter,
 * and picks a default row, which starts the request for the next level down. The current grade,
 * subject and course fields feed those requests and the final launch. The isUserClickSemester and
 * isUserClickSubject flags decide whether a response also opens a selection popup. An
 * auto-advancing advertisement banner with one indicator dot per ad runs alongside.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.CourseAdapter;
import com.app.mingshidao.adapter.SemesterAdapter;
import com.app.mingshidao.adapter.SubjectAdapter;
import com.app.mingshidao.bean.Advertisement;
import com.app.mingshidao.bean.AdvertisementList;
import com.app.mingshidao.bean.Course;
import com.app.mingshidao.bean.CourseVideoBean;
import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.CoursesList;
import com.app.mingshidao.bean.Semester;
import com.app.mingshidao.bean.SemestersList;
import com.app.mingshidao.bean.Subjects;
import com.app.mingshidao.bean.SubjectsList;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.ListPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    /**
     * Indicator dots, one per advertisement, highlighted by page index modulo their count.
     */
    private ImageView[] imageViews = null;
    private ViewPager viewPager = null;

    /**
     * Banner images, one per advertisement; every pager page reuses the image whose index equals
     * the page number modulo this list's size.
     */
    private List<ImageView> advPics;

    /**
     * Page index the auto-advance timer sends next; the timer increments it before each send, and
     * onPageSelected overwrites it with the visible page.
     */
    private int num = 100;

    private RelativeLayout rll_freetest = null;
    private RelativeLayout rll_freevideo = null;
    private ListView list_semesters;
    private ListView list_subject;
    private ListView list_course;
    /**
     * The three lists below are cleared and refilled in place, never reassigned, and each refill
     * is followed by notifyDataSetChanged on the adapter built from that list in setAllAdapter.
     */
    private List<Semester> semestersList = new ArrayList<Semester>();
    private List<Subjects> subjectList = new ArrayList<Subjects>();
    private List<Course> coursesList = new ArrayList<Course>();

    private List<Advertisement> advertisement;

    /**
     * Current selections; the subject and course requests read these, and resetSubject and
     * resetCourse set them back to null.
     */
    private Semester curSemester = null;
    private Subjects curSubjects = null;
    private Course curSelCourse = null;
    private CourseAdapter courseAdatper = null;
    private SubjectAdapter subjectAdapter = null;
    private SemesterAdapter semesterAdapter = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ListPopupWindow listPopupWindow = null;
    /**
     * 0 selects free video and 1 selects free test; the two toggles set it and startCourseContent
     * reads it.
     */
    private int selFreeType = 0;
    private TextView txt_semester;
    private TextView txt_subject;
    private TextView txt_course;
    private LinearLayout ll_root_view = null;
    private int screen_width = 0;
    private int screen_height = 0;
    private ImageView img_free_video_sel_ide;
    private ImageView img_free_test_sel_ide;
    private PullToRefreshListView pullToRefreshListView = null;
    /**
     * True only between a user tap and the response of the request that tap started; while true,
     * that response opens a popup for the next level, and both callbacks clear it.
     */
    private boolean isUserClickSemester = false;
    private boolean isUserClickSubject = false;
    private LinearLayout ll_empty_list_view = null;
    private LinearLayout ll_data_list_view = null;



    /**
     * Stores the display size; showPopupWindow sizes popups from screen_width, so this must run
     * before any response can open one.
     */
    private void initScreenInfo() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        screen_height = wm.getDefaultDisplay().getHeight();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        rll_freetest = (RelativeLayout) findViewById(R.id.rll_freetest);
        rll_freevideo = (RelativeLayout) findViewById(R.id.rll_freevideo);
        ll_root_view = (LinearLayout) findViewById(R.id.ll_root_view);
        ll_empty_list_view = (LinearLayout) findViewById(R.id.ll_empty_list_view);
        ll_data_list_view = (LinearLayout) findViewById(R.id.ll_data_list_view);

        rll_freetest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_free_video_sel_ide.setVisibility(View.GONE);
                img_free_test_sel_ide.setVisibility(View.VISIBLE);
                selFreeType =1;
                rll_freetest.setBackgroundColor(Color.parseColor("#fec072"));
                rll_freevideo.setBackgroundColor(Color.parseColor("#83d30f"));
            }
        });

        rll_freevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selFreeType =0;
                img_free_video_sel_ide.setVisibility(View.VISIBLE);
                img_free_test_sel_ide.setVisibility(View.GONE);
                rll_freevideo.setBackgroundColor(Color.parseColor("#fec072"));
                rll_freetest.setBackgroundColor(Color.parseColor("#83d30f"));
            }
        });


        // findViewById must run before setAllAdapter, which dereferences the list views, and
        // initRefreshView must run before the request, whose callbacks use pullToRefreshListView.
        findViewById();
        setAllAdapter();
        initScreenInfo();
        initRefreshView();

        //显示加载进度条
        ProgressDialog progressDialog = ProgressDialog.show(HomeActivity.this, "请稍候...", "正在获取年级数据...", true, false);
        startAskSemestersListRequest(progressDialog);
        startGetAdvertisements();


    }


    /**
     * Pulling from the top reloads grades and advertisements, and through them the whole cascade,
     * without a blocking dialog.
     */
    private void initRefreshView() {
        LinearLayout empty_view = (LinearLayout) findViewById(R.id.ll_empty_view);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshListView.setEmptyView(empty_view);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Passes null because the pull indicator already shows progress; the callback
                // checks for null before cancelling.
                startAskSemestersListRequest(null);
                startGetAdvertisements();
            }
        });
    }

    /**
     * Loads banner data: an empty body or an empty list only shows a toast, a non-zero error_code
     * shows the server's message, and a non-empty list rebuilds the banner.
     */
    private void startGetAdvertisements() {
        ServerInterface.getAdvertisementList(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    CommonUtils.showToast(HomeActivity.this, "获取数据有误");
                    return;
                }
                AdvertisementList advertisementList = JSON.parseObject(response, AdvertisementList.class);
                if (advertisementList.getError_code() == 0) {
                    // Replaced on every successful response, so the banner always reflects the
                    // latest call.
                    advertisement = advertisementList.getAdvertisements();
                    if (advertisement == null || advertisement.size() == 0) {
                        CommonUtils.showToast(HomeActivity.this, "广告位数据为空");
                    } else {
                        initViewPager(advertisement);
                    }
                } else {
                    CommonUtils.showToast(HomeActivity.this, advertisementList.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                CommonUtils.showToast(HomeActivity.this, getResources().getString(R.string.network_faild_tip));
            }
        });


    }

    /**
     * Each adapter is built on the shared list it displays, so refilling that list and notifying
     * the adapter is enough to update the screen.
     */
    private void setAllAdapter() {
        semesterAdapter = new SemesterAdapter(semestersList, this);
        subjectAdapter = new SubjectAdapter(subjectList, this);
        courseAdatper = new CourseAdapter(coursesList, this);
        list_course.setAdapter(courseAdatper);
        list_subject.setAdapter(subjectAdapter);
        list_semesters.setAdapter(semesterAdapter);
    }

    /**
     * Both this and setEmptyListShow end the pull-to-refresh animation, so the indicator stops
     * whichever view is shown.
     */
    private void setDataListShow() {
        ll_data_list_view.setVisibility(View.VISIBLE);
        ll_empty_list_view.setVisibility(View.GONE);
        pullToRefreshListView.onRefreshComplete();
    }

    private void setEmptyListShow() {
        pullToRefreshListView.onRefreshComplete();
        ll_empty_list_view.setVisibility(View.VISIBLE);
        ll_data_list_view.setVisibility(View.GONE);
    }

    /**
     * 获取年级数据
     *
     * @param progressDialog
     */
    private void startAskSemestersListRequest(final ProgressDialog progressDialog) {
        // Success with a non-empty body and error_code 0 replaces the grades and cascades into
        // subjects. A server error only stops the refresh indicator. An empty body or a network
        // failure switches to the empty view.
        ServerInterface.getSemestersList(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                if (!TextUtils.isEmpty(response)) {
                    SemestersList responseSemestersList = JSON.parseObject(response, SemestersList.class);
                    if (responseSemestersList.getError_code() == 0) {
                        List<Semester> resSemestersList = responseSemestersList.getSemesters();
                        // Cleared before the emptiness check, so an empty grade list leaves no
                        // stale rows from an earlier load.
                        semestersList.clear();
                        if (resSemestersList == null || resSemestersList.size() == 0) {
                            CommonUtils.showToast(HomeActivity.this, "年级数据为空");
                        } else {
                            semestersList.addAll(resSemestersList);
                            //加载年级并加载默认第一个年级的科目列表
                            initSemetersListView(semestersList);
                        }
                        semesterAdapter.notifyDataSetChanged();
                        setDataListShow();
                    } else {
                        CommonUtils.showToast(HomeActivity.this, responseSemestersList.getError_message());
                        // The grades from an earlier load stay on screen; only the refresh
                        // animation stops.
                        pullToRefreshListView.onRefreshComplete();
                    }
                } else {
                    CommonUtils.showToast(HomeActivity.this, "获取数据有误");
                    setEmptyListShow();
                }
            }

            @Override
            public void onFaild(String msg) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                CommonUtils.showToast(HomeActivity.this, getResources().getString(R.string.network_faild_tip));
                setEmptyListShow();
            }
        });

    }

    /**
     * 获取科目列表
     *
     * @param semesters
     */
    private void startAskSubjectsListRequest(final Semester semesters) {
        // A null grade does nothing, and no dialog is shown.
        if (semesters != null) {
            final ProgressDialog progressDialog = ProgressDialog.show(HomeActivity.this, "请稍候...", "正在获取学科数据...", true, false);
            ServerInterface.getSubjectsList(semesters.getSemester_id(), new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.cancel();
                    if (!TextUtils.isEmpty(response)) {
                        SubjectsList responseSubjectsList = JSON.parseObject(response, SubjectsList.class);
                        if (responseSubjectsList.getError_code() == 0) {
                            List<Subjects> responseSubjectList = responseSubjectsList.getSubjects();
                            // Cleared before the emptiness check; on an empty result the courses
                            // are also cleared, so courses of the previous grade are not left
                            // under a grade with no subjects.
                            subjectList.clear();
                            if (responseSubjectList == null || responseSubjectList.size() == 0) {
                                CommonUtils.showToast(HomeActivity.this, "科目数据为空");
                                coursesList.clear();
                                courseAdatper.notifyDataSetChanged();
                            } else {
                                subjectList.addAll(responseSubjectList);
                                // Selects subject 0 and requests its courses whether or not the
                                // popup below is shown.
                                initSubjectListView(subjectList);
                                //弹出科目选取框
                                if (isUserClickSemester) {
                                    //设置所有科目名称
                                    List<String> stringList = new ArrayList<String>();
                                    for (int i = 0; i < subjectList.size(); i++) {
                                        stringList.add(subjectList.get(i).getSubject_name());
                                    }
                                    showPopupWindow(stringList, onSubjectItemClickListener, "科目");

                                }

                            }
                            subjectAdapter.notifyDataSetChanged();
                        } else {
                            CommonUtils.showToast(HomeActivity.this, responseSubjectsList.getError_message());
                        }
                    } else {
                        CommonUtils.showToast(HomeActivity.this, "获取数据有误");
                    }
                    // Cleared after handling, so later default loads do not open a popup.
                    isUserClickSemester = false;
                }

                @Override
                public void onFaild(String msg) {
                    progressDialog.cancel();
                    CommonUtils.showToast(HomeActivity.this, getResources().getString(R.string.network_faild_tip));
                    isUserClickSemester = false;
                }
            });
        }
    }


    /**
     * Converts dp to pixels, rounding to nearest because the cast truncates: 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 弹出选择框
     *
     * @param listString
     * @param onItemClickLisener
     * @param title
     */
    private void showPopupWindow(List<String> listString, AdapterView.OnItemClickListener onItemClickLisener, String title) {
        // A new popup on each call, kept in the field so the item listeners can dismiss it; its
        // width is three quarters of the screen, for example 810 px on a 1080 px screen.
        listPopupWindow = new ListPopupWindow(this, listString, screen_width * 3 / 4, title);
        listPopupWindow.setOnItemClickListener(onItemClickLisener);
        listPopupWindow.showDialog(ll_root_view, screen_width, 0);
    }

    /**
     * A subject picked from the popup selects it, marks the course response to open the course
     * popup, clears the old course and requests courses.
     */
    private AdapterView.OnItemClickListener onSubjectItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setCurSubjects(position);
            listPopupWindow.dismiss();
            isUserClickSubject = true;
            resetCourse();
            startAskCourseListRequest();
        }
    };

    /**
     * 加载课程列表
     */
    private void startAskCourseListRequest() {
        // Needs both a grade and a subject; after a grade tap curSubjects is null until new
        // subjects arrive, so nothing is requested in that window.
        if (curSemester != null && curSubjects != null) {
            final ProgressDialog progressDialog = ProgressDialog.show(HomeActivity.this, "请稍候...", "正在获取课程列表...", true, false);
            ServerInterface.getCoursesList(curSemester.getSemester_id(), curSubjects.getSubject_id(), new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    progressDialog.cancel();
                    if (!TextUtils.isEmpty(response)) {
                        CoursesList responseCoursesList = JSON.parseObject(response, CoursesList.class);

                        if (responseCoursesList.getError_code() == 0) {
                            List<Course> coursesDataList = responseCoursesList.getCourses();
                            // Cleared before the emptiness check, so an empty result leaves no
                            // courses from the previous subject.
                            coursesList.clear();
                            if (coursesDataList == null || coursesDataList.size() == 0) {
                                CommonUtils.showToast(HomeActivity.this, "课程数据为空");
                            } else {
                                coursesList.addAll(coursesDataList);
                                // Also selects course 0 as the default, which sets curSelCourse
                                // and selCousePosition.
                                initCoursesListView(coursesDataList);
                                //弹出名老师课表
                                if (isUserClickSubject) {
                                    //设置所有课程名称
                                    List<String> stringList = new ArrayList<String>();
                                    for (int i = 0; i < coursesList.size(); i++) {
                                        stringList.add(coursesList.get(i).getCourse_name());
                                    }
                                    showPopupWindow(stringList, onCourseItemClickListener, "名师课");
                                }
                            }
                            courseAdatper.notifyDataSetChanged();

                        } else {
                            CommonUtils.showToast(HomeActivity.this, responseCoursesList.getError_message());
                        }
                    } else {
                        CommonUtils.showToast(HomeActivity.this, "获取数据有误");
                    }
                    isUserClickSubject = false;
                }

                @Override
                public void onFaild(String msg) {
                    progressDialog.cancel();
                    CommonUtils.showToast(HomeActivity.this, getResources().getString(R.string.network_faild_tip));
                    isUserClickSubject = false;
                }
            });
        }
    }


    /**
     * Returns the first index whose show flag is 1, or 0 if there is none. Example: flags 0, 0, 1,
     * 1 give 2. Callers reach this only with a non-empty list.
     */
    private int findFirstShowItem(List<Semester> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getShow() == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clears the course and restores the placeholder label, so startCourseContent does nothing
     * until a new course is chosen.
     */
    private void resetCourse() {
        curSelCourse = null;
        txt_course.setText("请选择");
    }

    private void resetSubject() {
        curSubjects = null;
        txt_subject.setText("请选择");
    }

    /**
     * The tap listener holds the shared grades list, so a tapped row position indexes the same
     * data the adapter shows.
     */
    private void initSemetersListView(final List<Semester> list) {
        final int selIdx = findFirstShowItem(list);
        list_semesters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置当前数据为用户点击的数据
                curSemester = list.get(position);
                semesterAdapter.setSelectPosition(position);
                semesterAdapter.notifyDataSetChanged();
                // Set before the request so its response opens the subject popup.
                isUserClickSemester = true;
                txt_semester.setText(curSemester.getSemester_name());
                // Subject and course are cleared so the course request and course launch cannot
                // use selections from the previous grade.
                resetSubject();
                resetCourse();
                startAskSubjectsListRequest(curSemester);
            }
        });
        // The default grade is selected without setting the click flag, so no popup appears on
        // load or refresh.
        list_semesters.setSelection(selIdx);
        curSemester = list.get(selIdx);
        semesterAdapter.setSelectPosition(selIdx);
        txt_semester.setText(list.get(selIdx).getSemester_name());
        startAskSubjectsListRequest(curSemester);
    }


    /**
     * Does nothing without a course. Free video builds a playlist from every loaded course,
     * starting at selCousePosition. Free test requires login and otherwise shows the login prompt.
     */
    private void startCourseContent() {
        if (curSelCourse != null) {
            if (selFreeType == 0) {
                //试听视频
                //生成视频播放器需要的视频列表
                CourseVideoListInfo videoListInfo = new CourseVideoListInfo();
                List<CourseVideoBean> videoList = new ArrayList<CourseVideoBean>();
                // selCousePosition indexes coursesList, the same list the course rows and popup
                // entries come from, so the player starts at the chosen course.
                videoListInfo.setCurIdx(selCousePosition);
                for (int i = 0; i < coursesList.size(); i++) {
                    Course course = coursesList.get(i);
                    // Each entry pairs a course id and course name with the current grade's name.
                    CourseVideoBean videoBean=new CourseVideoBean(course.getCourse_id(),curSemester.getSemester_name(),course.getCourse_name());
                    videoList.add(videoBean);
                }
                videoListInfo.setVideoList(videoList);

                FreeVideoActivity.startActivity(videoListInfo,curSemester.getSemester_name(), curSelCourse.getCourse_name(), curSelCourse.getCourse_id(), HomeActivity.this);
            } else {
                if (!ServerUrlConfig.isUserLogin()) {
                    CommonUtils.showLoginTipDialog(HomeActivity.this);
                } else {
                    //试听测试
                    FreeTestActivity.startActivity(curSelCourse.getCourse_id(), 0, curSemester.getSemester_name(), curSelCourse.getCourse_name(), HomeActivity.this);
                }
            }
        }
    }

    /**
     * Index into coursesList of the current course, set by a list tap, a popup pick or the default
     * selection.
     */
    private int selCousePosition;
    private void initCoursesListView(final List<Course> list) {
        list_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selCousePosition = position;
                // The list passed in is coursesDataList from the response, whose contents and
                // order match what was just copied into coursesList.
                curSelCourse = list.get(position);
                courseAdatper.setSelIndex(position);
                courseAdatper.notifyDataSetChanged();
                txt_course.setText(curSelCourse.getCourse_name());
                startCourseContent();
            }
        });
        //设置默认课程
        setCurCourse(0);
    }

    /**
     * Selects a subject by index into subjectList, updating the label, the highlighted row and the
     * scroll position; an index outside the list throws.
     */
    private void setCurSubjects(int idx) {
        curSubjects = subjectList.get(idx);
        txt_subject.setText(subjectList.get(idx).getSubject_name());
        subjectAdapter.setSelectPosition(idx);
        subjectAdapter.notifyDataSetChanged();
        list_subject.setSelection(idx);
        list_subject.smoothScrollToPosition(idx);
    }

    /**
     * Same as setCurSubjects for courses; it also records selCousePosition for the video playlist.
     */
    private void setCurCourse(int idx) {
        selCousePosition = idx;
        curSelCourse = coursesList.get(idx);
        txt_course.setText(curSelCourse.getCourse_name());
        courseAdatper.setSelIndex(idx);
        courseAdatper.notifyDataSetChanged();
        list_course.setSelection(idx);
        list_course.smoothScrollToPosition(idx);
    }

    /**
     * A subject tapped in the list marks the course response to open the course popup. On load,
     * subject 0 becomes the default and its courses are requested without a popup.
     */
    private void initSubjectListView(final List<Subjects> list) {
        list_subject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置当前数据为用户点击的数据
                isUserClickSubject = true;
                curSubjects = list.get(position);
                subjectAdapter.setSelectPosition(position);
                subjectAdapter.notifyDataSetChanged();
                txt_subject.setText(curSubjects.getSubject_name());
                resetCourse();
                startAskCourseListRequest();
            }
        });
        setCurSubjects(0);
        //加载第一个科目的课程列表
        startAskCourseListRequest();
    }

    /**
     * A course picked from the popup is selected and opened at once.
     */
    private AdapterView.OnItemClickListener onCourseItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selCousePosition = position;
            setCurCourse(position);
            listPopupWindow.dismiss();
            startCourseContent();
        }
    };

    /**
     * Binds the views; the course label also acts as a button that opens the current course again.
     */
    private void findViewById() {
        list_semesters = (ListView) this.findViewById(R.id.list_semesters);
        list_subject = (ListView) this.findViewById(R.id.am_ll2);
        list_course = (ListView) this.findViewById(R.id.am_ll3);
        img_free_video_sel_ide = (ImageView) this.findViewById(R.id.img_free_video_sel_ide);
        img_free_test_sel_ide = (ImageView) this.findViewById(R.id.img_free_test_sel_ide);
        txt_semester = (TextView) this.findViewById(R.id.tv01);
        txt_subject = (TextView) this.findViewById(R.id.tv02);
        txt_course = (TextView) this.findViewById(R.id.tv03);
        txt_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCourseContent();
            }
        });
    }


    /**
     * Opens the URL in whatever app handles a view intent for it, normally a browser.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    /**
     * Rebuilds the banner from scratch each time ads arrive: one full-size image per ad, one dot
     * per image, a new adapter, and a single restarted timer.
     */
    private void initViewPager(List<Advertisement> advertisements) {
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
        advPics = new ArrayList<ImageView>();

        // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888; images are cached
        // in memory and on disk across rebuilds.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();

        for (int i = 0; i < advertisements.size(); i++) {
            final Advertisement advertisement = advertisements.get(i);
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only ads with a click URL get a listener; a tap opens the URL and reports the click
            // with the login token and ad id, passing no callback.
            if (!TextUtils.isEmpty(advertisement.getClick_url())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBrowser(advertisement.getClick_url());
                        ServerInterface.advertisementsClick(ServerUrlConfig.token, advertisement.getAdvertisement_id(), null);
                    }
                });
            }
            ImageLoader.getInstance().displayImage(advertisement.getImage_url(), view, options);
            advPics.add(view);

        }

        imageViews = new ImageView[advPics.size()];
        // 每个广告对应一个指示点
        group.removeAllViews();
        for (int i = 0; i < advPics.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 0, 5, 0);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            group.addView(imageViews[i]);
        }
        viewPager.setAdapter(new AdvAdapter());
        initViewPagerScroll(); // 初始化mScroller
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        viewPager.setCurrentItem(0);
        viewPager.setEnabled(false);
        //每隔3秒钟切换一张图片
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);

    }

    private Handler mHandler = new Handler();
    /**
     * Re-posts itself before doing its work, so it repeats every 3 seconds until removed; each run
     * sends the incremented num as the target page.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(mRunnable, 3000);
            num++;
            viewHandler.sendEmptyMessage(num);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the banner's 3-second chain, which would otherwise outlive the activity.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Swaps ViewPager's private mScroller field for a FixedSpeedScroller so every page change
     * animates in 500 ms; if the field cannot be found or set, the exception is caught and the
     * default scroller stays.
     */
    private void initViewPagerScroll() {

        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    viewPager.getContext(), new AccelerateInterpolator());
            scroller.setmDuration(500);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {

        } catch (IllegalAccessException e) {

        }
    }


    /**
     * msg.what carries the target page index sent by mRunnable.
     */
    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Ignores any duration the caller asks for: every scroll uses mDuration, which is 1500 ms by
     * default and set to 500 ms by initViewPagerScroll.
     */
    public class FixedSpeedScroller extends Scroller {

        private int mDuration = 1500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    private final class AdvAdapter extends PagerAdapter {

        /**
         * A near-endless page count lets the banner keep moving forward; a page maps to an ad by
         * modulo, so with 3 ads page 101 shows 101 % 3 = 2, the third ad.
         */
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            // One ImageView serves every page with the same remainder, so it may already be
            // attached; addView then throws, and the catch leaves the view where it is.
            try {
                ((ViewPager) container)
                        .addView(advPics.get(position % advPics.size()), 0);

            } catch (Exception e) {
            }


            // Returns the view itself as the page key, which is what the identity check in
            // isViewFromObject expects.
            return advPics.get(position % advPics.size());
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // 自动轮播从当前页继续计数
            num = position;
            // Reduces the page to a dot index: with 4 ads, page 102 maps to dot 2.
            position %= imageViews.length;
            // 设置图片滚动指示器背景
            for (int i = 0; i < imageViews.length; i++) {
                if (i == position) {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.banner_dian_focus);
                } else {
                    imageViews[i]
                            .setBackgroundResource(R.drawable.banner_dian_blur);
                }

            }
        }

    }

    /**
     * Back shows the quit dialog instead of closing the activity. Other keys keep their usual
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获手机返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.showQuitDialog(this);
            // Consuming the event stops the default back handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
