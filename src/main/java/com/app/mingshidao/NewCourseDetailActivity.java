/*
 * Shows one course's detail screen. onCreate reads the expert id, course id and course name from
 * the launching intent and asks NewCourseDetailController for the course. The controller answers
 * through setCourseDeatil, which fills the header views, builds one tab per catalog, selects the
 * first tab and requests that catalog's lessons. setLessonList then refills the lessons list
 * behind the list adapter. Tapping a tab repeats the lesson request for that catalog, and tapping
 * a lesson opens playback over all loaded lessons once the user is logged in; the intro and
 * description texts switch between collapsed and expanded forms on tap.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.adapter.LessonListAdapter;
import com.app.mingshidao.bean.CourseCatalog;
import com.app.mingshidao.bean.CourseInfo;
import com.app.mingshidao.bean.LessonBean;
import com.app.mingshidao.bean.LessonList;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.custom.ExpandableTextView;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.INewCourseDetailView;
import com.app.mingshidao.viewcontroller.NewCourseDetailController;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the back button, the two text toggles and the root layout,
 * and as the INewCourseDetailView that the controller reports results to.
 */
public class NewCourseDetailActivity extends BaseActivity implements View.OnClickListener,INewCourseDetailView{


    private TextView txt_src_price = null;
    private TextView txt_uname = null;
    private TextView txt_expert_intro = null;
    private TextView txt_course_desc = null;
    private TextView txt_price = null;
    private ImageView img_course_detail = null;
    private LinearLayout ll_category = null;
    private LinearLayout rll_image_back = null;
    private NewCourseDetailController controller = null;
    /**
     * These defaults match the ones in onCreate: 0 when the intent has no expert_id and -1 when it
     * has no course_id. Both go straight to getCourseInfo.
     */
    private int expert_id = 0;
    private int course_id = -1;

    //课程列表
    private PullToRefreshListView list_view_lessons = null;
    /**
     * Built in onCreate over the lessons list below; setLessonList changes that list in place and
     * then notifies this adapter.
     */
    private LessonListAdapter adapter;
    //目录标签
    private List<TextView> testViewList = new ArrayList<TextView>();

    private TextView txt_title;
    private TextView txt_more;

    /**
     * Catalogs in tab order. A tab's tag is its index in this list, which txtViewClick uses to
     * find the catalog id to load.
     */
    private List<CourseCatalog> caourseCatalogList = null;

    /**
     * Set by setCourseDeatil. Item clicks and tab clicks read its course id; tabs and lessons are
     * only filled after this field is set.
     */
    private CourseInfo courseInfo = null;

    //选中的目录index
    private int curIdx = -1;

    private LessonList lessonList = null;
    /**
     * Shared with the adapter. It is cleared and refilled on each lesson result rather than
     * replaced.
     */
    private List<LessonBean> lessons = new ArrayList<LessonBean>();
	private TextView txt_course_num = null;
	private LinearLayout ll_root = null;
    private ExpandableTextView expand_text_view;
    /**
     * Passed with key 0 to ExpandableTextView.setConvertText, together with the joined expert
     * intro.
     */
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course_detail);
        // These keys must match the ones written by startActivity below.
        expert_id = getIntent().getIntExtra("expert_id",0);
        course_id = getIntent().getIntExtra("course_id",-1);
        String courseName = getIntent().getStringExtra("course_name");
        findViewById();
        setListener();
        adapter = new LessonListAdapter(lessons,this);
        list_view_lessons.setAdapter(adapter);

        controller = new NewCourseDetailController(this,this);
        // Views and the adapter are prepared before this request because setCourseDeatil and
        // setLessonList write to them.
        controller.getCourseInfo(expert_id,course_id);
        // txt_title is set only here, from the course_name extra; setCourseDeatil does not change
        // it.
        txt_title.setText(courseName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findViewById(){
        txt_uname = (TextView)findViewById(R.id.txt_uname);
        txt_title = (TextView)findViewById(R.id.txt_title);
		txt_course_num = (TextView)findViewById(R.id.txt_course_num);

        txt_more = (TextView)findViewById(R.id.txt_more);
        txt_src_price = (TextView)findViewById(R.id.txt_src_price);
        txt_price = (TextView)findViewById(R.id.txt_price);
        txt_expert_intro = (TextView)findViewById(R.id.txt_expert_intro);
        txt_course_desc = (TextView)findViewById(R.id.txt_course_desc);
        img_course_detail =  (ImageView)findViewById(R.id.img_course_detail);
        ll_category =  (LinearLayout)findViewById(R.id.ll_category);
        list_view_lessons =  (PullToRefreshListView)findViewById(R.id.list_view_lessons);
        rll_image_back =  (LinearLayout)findViewById(R.id.rll_image_back);
		ll_root =  (LinearLayout)findViewById(R.id.ll_root);
		expand_text_view = (ExpandableTextView) findViewById(R.id.expand_text_view);

    }

    private void setListener(){
        rll_image_back.setOnClickListener(this);
        txt_expert_intro.setOnClickListener(this);
        txt_course_desc.setOnClickListener(this);
		ll_root.setOnClickListener(this);


        // Pull-to-refresh is turned off, so the widget works as a plain list.
        list_view_lessons.setMode(PullToRefreshBase.Mode.DISABLED);
        list_view_lessons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include one leading row, so position - 1 is the lesson index.
                // Footer rows come after the lessons, at lessons.size() + 1 and beyond, and fail
                // this check. For example, with 3 lessons the footer at position 4 gives 3, which
                // is not below 3.
                if (position - 1 < lessons.size()){
                    // Every loaded lesson goes into the playlist and curIdx marks the tapped one,
                    // so the player receives the whole catalog. Each VideoBean takes the lesson's
                    // video id, this course's id, an empty string and the lesson name.
                    List<VideoBean> videoList = new ArrayList<VideoBean>();
                    for (int i = 0 ; i < lessons.size() ; i ++){
                        LessonBean lessonBean = lessons.get(i);
                        VideoBean vBean = new VideoBean(lessonBean.getVideo_id(),courseInfo.getCourse_id(),"",lessonBean.getLesson_name());
                        videoList.add(vBean);
                    }
                    VideoListInfo videoListInfo = new VideoListInfo();
                    videoListInfo.setCurIdx(position-1);
                    videoListInfo.setVideoList(videoList);
                    // A logged-out user gets the login prompt instead of playback, and the
                    // playlist built above is dropped.
                    if(!ServerUrlConfig.isUserLogin()){
                        CommonUtils.showLoginTipDialog(NewCourseDetailActivity.this);
                    }else {
                        PlayVideoActivity.startActivity(videoListInfo, NewCourseDetailActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rll_image_back:
                finish();
                break;
            case R.id.txt_expert_intro:
                // A null ellipsize marks the expanded state set by setExpertTextViewExpend, so a
                // tap there collapses the text; otherwise the tap expands it. The description
                // branch below uses the same test.
                if (txt_expert_intro.getEllipsize() == null){
                    setExpertTextViewRestore();
                }else {
                    setExpertTextViewExpend();
                }
                ll_root.invalidate();
                break;
            case R.id.txt_course_desc:
                if (txt_course_desc.getEllipsize() == null){
                    setCourseTextViewRestore();
                }else {
                    setCourseTextViewExpend();
                }
                ll_root.invalidate();
                break;
            // The only other registered view is ll_root, so a tap anywhere on the root collapses
            // both texts.
            default:
                setCourseTextViewRestore();
                setExpertTextViewRestore();
                ll_root.invalidate();
                break;

        }
    }
	
	/**
	 * Expanded form: up to 5 lines with no ellipsis. The scrolling movement method lets text past
	 * 5 lines be scrolled inside the view.
	 */
	private void setCourseTextViewExpend(){
        txt_course_desc.setMaxLines(5);
        txt_course_desc.setEllipsize(null);
        //设置可滑动
        txt_course_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Collapsed form: one line ending in an ellipsis. The non-null ellipsize is what onClick reads
	 * as collapsed.
	 */
	private void setCourseTextViewRestore(){
			txt_course_desc.setMaxLines(1);
			txt_course_desc.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * Expanded form: up to 4 lines with the ellipsis cleared, which onClick reads as expanded.
	 */
	private void setExpertTextViewExpend(){
		txt_expert_intro.setMaxLines(4);
	    txt_expert_intro.setEllipsize(null);

	}
	/**
	 * Collapsed form: setLines(2) fixes the height at exactly two lines, and the end ellipsis
	 * marks the text as collapsed for onClick.
	 */
	private void setExpertTextViewRestore(){			
			txt_expert_intro.setMaxLines(2);
			txt_expert_intro.setLines(2);
			txt_expert_intro.setEllipsize(TextUtils.TruncateAt.END);
	}

    /**
     * Packs the three extras that onCreate reads. Callers on other screens open this one with a
     * course name, an expert id and a course id.
     */
    public static void startActivity(String courseName,int expert_id, int course_id,Context context){
        Intent intent = new Intent();
        intent.putExtra("expert_id",expert_id);
        intent.putExtra("course_id",course_id);
        intent.putExtra("course_name",courseName);
        intent.setClass(context,NewCourseDetailActivity.class);
        context.startActivity(intent);
    }

	/**
	 * Controller callback with the loaded course. It fills the price, expert and description
	 * views, builds the catalog tabs and, when there is at least one catalog, starts loading the
	 * first catalog's lessons.
	 */
	@Override
	public void setCourseDeatil(CourseInfo courseInfo) {
		this.courseInfo = courseInfo;
		txt_uname.setText(courseInfo.getExpert_name());
		// Counts and prices are shown with fixed suffixes. For example, a discount price of 30
		// reads 30元/课时.
		txt_course_num.setText(courseInfo.getCourse_num()+"课时");
		txt_src_price.setText(courseInfo.getPrice_original()+"元/课时");
		txt_price.setText(courseInfo.getPrice_discount()+"元/课时");
        // 删除中线
        txt_src_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        List<String> expert_intro = courseInfo.getExpert_intro();
        // Joins the intro entries with commas and no spaces: ["A", "B", "C"] becomes "A,B,C", and
        // an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0 ; i < expert_intro.size() ; i ++){
            if (i > 0){
                sb.append(",");
                sb.append(expert_intro.get(i));
            }else{
                sb.append(expert_intro.get(i));
            }
        }
        // The same joined text goes to both the expandable view and txt_expert_intro.
        expand_text_view.setConvertText(mConvertTextCollapsedStatus, 0, sb.toString());
		txt_expert_intro.setText(sb.toString());
		
		txt_course_desc.setText(courseInfo.getCourse_descri());
		ImageLoader.getInstance().displayImage(courseInfo.getCourse_banner(),img_course_detail);
		// Tabs are built before startAskVideoList because it selects tab 0 and needs testViewList
		// filled. The guard below keeps its courseList.get(0) from running on a null or empty
		// catalog.
		setCategory(courseInfo.getCourse_catalog());
		if (courseInfo.getCourse_catalog() != null && courseInfo.getCourse_catalog().size() > 0) {
            startAskVideoList(courseInfo.getCourse_id(), courseInfo.getCourse_catalog());
        }
	}
    /**
     * 开始异步获取列表
     * */
    private void startAskVideoList(int courseId,List<CourseCatalog> courseList) {
        // curIdx starts at -1, so selecting index 0 here repaints the tabs.
        setSelectTextView(0);// 初始选中的类
        CourseCatalog courseCatalog = courseList.get(0);// 从第一个开始异步
        controller.getLessonsList(courseId,	courseCatalog.getCatalog_id());
    }

	@Override
	public void setLessonList(LessonList lessonList) {
		// Clearing first means a null result empties the list instead of leaving the previous
		// catalog's lessons on screen.
		lessons.clear();
		if (lessonList == null){				
			adapter.notifyDataSetChanged();
		}else{
			 lessons.addAll(lessonList.getLessons());
			 adapter.notifyDataSetChanged();
			 // The footer is only requested when there are lessons, and addFooterView itself
			 // avoids adding it twice.
			 if (lessons.size() > 0)
			 addFooterView();
		}
	}
	
	/**
	 * Adds one tab per catalog to ll_category. Every tab after the first gets a 1dp-wide,
	 * full-height divider before it, with a 10dp left margin and 5dp top and bottom margins, and
	 * the tab itself gets a 10dp left margin. testViewList is refilled in catalog order, and a
	 * null list leaves everything unchanged.
	 */
	private void setCategory(List<CourseCatalog> caourseCatalogList){
		if (caourseCatalogList != null){
		    this.caourseCatalogList = caourseCatalogList;
		    testViewList.clear();
			for (int i = 0; i < caourseCatalogList.size(); i++) {
				CourseCatalog courseCatalog = caourseCatalogList.get(i);
				TextView txt_view = getCatalogTextView(courseCatalog.getCatalog_name(), i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i > 0) {
					ImageView dividerImageView = getDividerImageView();
					LinearLayout.LayoutParams ImageViewlayoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(this,1), LinearLayout.LayoutParams.MATCH_PARENT);
					ImageViewlayoutParams.setMargins(CommonUtils.dip2px(this,10), CommonUtils.dip2px(this,5),0, CommonUtils.dip2px(this,5));
					ll_category.addView(dividerImageView, ImageViewlayoutParams);
					layoutParams.setMargins(CommonUtils.dip2px(this,10), 0, 0, 0);
				}
				txt_view.setOnClickListener(txtViewClick);
                testViewList.add(txt_view);
				ll_category.addView(txt_view, layoutParams);
			}
		}
	}
	
	/**
	 * 选中的类
	 * */
	private void setSelectTextView(int idx) {
		// Repaints only when the selection changes: every tab is set to #363636, then the chosen
		// one to #7D9600. Tabs keep the #919191 from getCatalogTextView until the first selection.
		if (curIdx != idx) {
			curIdx = idx;
			for (int i = 0 ; i < testViewList.size() ; i ++){
				TextView txt_view = testViewList.get(i);
				txt_view.setTextColor(Color.parseColor("#363636"));
			}
			TextView selTextView = testViewList.get(idx);
			selTextView.setTextColor(Color.parseColor("#7D9600"));

		}
	}
	
	/**
	 * The index tag is how txtViewClick maps a tap back to caourseCatalogList.
	 */
	private TextView getCatalogTextView(String name, int idx){
		TextView txt_view = new TextView(this);
		txt_view.setTag(idx);
	    txt_view.setText(name);
	    txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	    txt_view.setGravity(Gravity.CENTER);
	    txt_view.setTextColor(Color.parseColor("#919191"));
	    return txt_view;
	}
	
	private ImageView getDividerImageView(){
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.parseColor("#363636"));
		return imageView;
	}
	
	/**
	 * Shared by every tab. Tapping the tab that is already selected skips the repaint but still
	 * reloads that catalog's lessons.
	 */
	private View.OnClickListener txtViewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the index set in getCatalogTextView.
			int tag = (Integer)v.getTag();
			//选中目录并加载其课程
		    setSelectTextView(tag);
			CourseCatalog courseCatalog = caourseCatalogList.get(tag);
			controller.getLessonsList(courseInfo.getCourse_id(),courseCatalog.getCatalog_id());
		}
	};

    /**
     * 添加footview
     * */
    private void addFooterView() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // 添加Footer
        View ll_bottom = inflater.inflate(R.layout.activity_new_course_list_footer, null, false);
        // The footer is added only while the list has exactly one footer view, so later lesson
        // loads do not stack extra copies.
        if (list_view_lessons.getRefreshableView().getFooterViewsCount() == 1) {
            list_view_lessons.getRefreshableView().addFooterView(ll_bottom);
            list_view_lessons.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

	
    /**
     * 获取TextView行数的回调
     */
	interface TextViewGetLinesCallBack {
		void getLines(int lines);
	}
}
