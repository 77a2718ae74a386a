/*
 * Runs a multiple-choice quiz for one course and expert. onCreate reads the launch extras and
 * fetches the test from ServerInterface.getTests behind a progress dialog, then shows either an
 * empty tip or the first question. showQuestionByItem renders one question as text or as a
 * screen-wide image and binds its options to a FreeTestAdapter. Tapping the correct option locks
 * the list and reveals the next button. That button leads to goToNextQuestion, which advances
 * curQuestionIdx until the questions run out, then writes answerCorrectNum into responseTestList
 * and opens FreeTestResultActivity with it.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.FreeTestAdapter;
import com.app.mingshidao.bean.Question;
import com.app.mingshidao.bean.TestList;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class FreeTestActivity extends BaseActivity implements View.OnClickListener {

	private FreeTestAdapter adapter;
	private ListView listView = null;
	private List<Question> questionList = null;
	private TextView txt_ftest_question = null;
	private ImageView image_ftest_question = null;

	/**
	 * Index into questionList of the question on screen; reset to 0 by initQuestionList and
	 * advanced only by goToNextQuestion.
	 */
	private int curQuestionIdx = 0;
	/**
	 * Counts questions whose very first tap was the correct option; copied into responseTestList
	 * as selCorrectNum when the last question is passed.
	 */
	private int answerCorrectNum = 0;

	/**
	 * Parsed server reply that owns the questions; it is handed whole to the result screen,
	 * carrying each question's tapped letters.
	 */
	private TestList responseTestList = null;

	private RelativeLayout rll_freetest_to_next = null;
	private TextView txt_grade_name = null;
	private TextView txt_course_name = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView txt_freetest_null_tip = null;
	private RelativeLayout rll_freetest = null;
	/**
	 * Display width in pixels, read once in onCreate and used to size question images in
	 * loadQuestionImage.
	 */
	private int screenWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freetest_fra);
		
		WindowManager wm = this.getWindowManager();  
        screenWidth = wm.getDefaultDisplay().getWidth();  
		
		
		// Unboxing the Integer extras needs them present; startActivity below always puts all four
		// keys.
		final int course_id = (Integer) getIntent().getExtras().get(
				"course_id");
		final int expert_id = (Integer) getIntent().getExtras().get(
				"expert_id");
		String grade_name = (String) getIntent().getExtras().get("grade_name");
		final String course_name = (String) getIntent().getExtras().get(
				"course_name");

		LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
		img_back_arrow.setOnClickListener(this);

		rll_freetest = (RelativeLayout) findViewById(R.id.rll_freetest);
		txt_freetest_null_tip = (TextView) findViewById(R.id.txt_freetest_null_tip);

		txt_ftest_question = (TextView) findViewById(R.id.txt_ftest_question);
		listView = (ListView) findViewById(R.id.list_ftest_answer);
		image_ftest_question = (ImageView) findViewById(R.id.image_ftest_question);

		rll_freetest_to_next = (RelativeLayout) findViewById(R.id.rll_freetest_to_next);

		txt_grade_name = (TextView) findViewById(R.id.txt_grade_name);
		txt_course_name = (TextView) findViewById(R.id.txt_course_name);

		txt_grade_name.setText(grade_name);
		txt_course_name.setText(course_name);

		rll_freetest_to_next.setOnClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.txt_free_title);
		mTitle.setText("即时答疑");

		// Indeterminate and not cancelable, so each of the two callbacks below must dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(
				FreeTestActivity.this, "请稍候...", "正在获取测验题..", true, false);
		ServerInterface.getTests(ServerUrlConfig.token, course_id, expert_id,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String response) {
						progressDialog.dismiss();
						responseTestList = JSON.parseObject(response,
								TestList.class);

						// Zero is success; a null or empty question list still shows the empty tip
						// rather than an empty quiz.
						if (responseTestList.getError_code() == 0) {
							questionList = responseTestList.getQuestions();
							if ((questionList == null)
									|| (questionList.size() == 0)) {
								rll_freetest.setVisibility(View.GONE);
								txt_freetest_null_tip
										.setVisibility(View.VISIBLE);
							} else {
								rll_freetest.setVisibility(View.VISIBLE);
								txt_freetest_null_tip.setVisibility(View.GONE);

								initQuestionList();
							}
						} else {
							// Token-invalid codes only clear the stored token and prompt a new
							// login, leaving the views as they are; any other error shows the
							// empty tip.
							if (CommonUtils.isTokenInValid(responseTestList.getError_code())) {
								ServerUrlConfig.clearLoginToken();
								CommonUtils.showToast(FreeTestActivity.this,  "请重新登录");
							} else { 
								rll_freetest.setVisibility(View.GONE);
								txt_freetest_null_tip.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onFaild(String msg) {
						progressDialog.dismiss();
						CommonUtils.showToast(FreeTestActivity.this, "错误："
								+ msg);
					}
				});
	}

	/*
	 * 从第一道题开始显示
	 */
	private void initQuestionList() {
		curQuestionIdx = 0; // 第一道题，从0开始

		showQuestionByItem(curQuestionIdx);
	}

	/**
	 * 去显示下一道题
	 */
	private void goToNextQuestion() {

		curQuestionIdx++;
		// With 5 questions, moving from index 4 makes it 5, so the score is stored on
		// responseTestList before that object is passed to the result screen.
		if (curQuestionIdx >= questionList.size()) {
			// 说明题目已经做完了
			responseTestList.setSelCorrectNum(answerCorrectNum);
			finish();
			FreeTestResultActivity.startActivity(responseTestList,
					txt_grade_name.getText().toString(), txt_course_name
							.getText().toString(), FreeTestActivity.this);
		} else {
			// 继续显示下一道题
			showQuestionByItem(curQuestionIdx);
		}

	}

	// 以下为图片显示的功能
	private void loadQuestionImage(String url) {

		// RGB_565 stores no alpha and uses two bytes per pixel; the bitmap is kept in the memory
		// cache.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.build();

		// The image is loaded without a target view, so only the completion callback does work; on
		// failure or cancel the image view stays empty.
		ImageLoader.getInstance().loadImage(url, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						Log.d("complete: width[" + bitmap.getWidth()
								+ "] height[" + bitmap.getHeight() + "]");

						// Width is fixed at screen width minus 40 px and height follows the aspect
						// ratio: a 400x300 bitmap on a 720 px screen gives ratio 0.75, width 680
						// and height 510.
						float ratio = (float) bitmap.getHeight()
								/ bitmap.getWidth();

						int newWidth = screenWidth - 40;
						int newHeight = (int) (newWidth * ratio);

						ViewGroup.LayoutParams para = image_ftest_question
								.getLayoutParams();
						para.height = newHeight;
						para.width = newWidth;
						Log.d("complete: newWidth[" + newWidth
								+ "] newHeight[" + newHeight + "]");

						// Layout params are reassigned before the bitmap is set, so the view takes
						// the computed size.
						image_ftest_question.setLayoutParams(para);

						image_ftest_question.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

	}

	/**
	 * Both question views are hidden first so only the one matching this question shows; a
	 * non-empty content URL wins over the text. Only text questions get the 1-based number prefix,
	 * e.g. index 2 shows "3、" before the text.
	 */
	private void showQuestionByItem(final int qIdx) {
		// 首先获取一道题
		Question question = questionList.get(qIdx);

		// 先隐藏所有的控件
		txt_ftest_question.setVisibility(View.GONE);
		image_ftest_question.setVisibility(View.GONE);

		// 判断题目是图片还是文本
		if (!TextUtils.isEmpty(question.getContent().getUrl())) {
			// 说明这道题是用图片的
			image_ftest_question.setVisibility(View.VISIBLE);
			loadQuestionImage(question.getContent().getUrl());
		} else {
			txt_ftest_question.setVisibility(View.VISIBLE);
			txt_ftest_question.setText((qIdx + 1) + "、" + question.getContent().getText());
		}

		// 通过填充列表来进行显示
		final int correctSelect = getCorrectNumByAnswer(question.getAnswer());

		// A fresh adapter per question is given the correct option's position; qIdx and
		// correctSelect are captured by the click listener below.
		adapter = new FreeTestAdapter(question.getOptions(), FreeTestActivity.this, correctSelect);
		listView.setAdapter(adapter);

		// 设置对应的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 做相应的界面变化
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();

				// 找到对应的问题
				boolean isFirstAnswer = false;  //是否第一次做这道题
				// A null userAnswer means this is the first tap on the question; the list created
				// here stays on the Question, so later taps are not first answers.
				List<String> answerList = questionList.get(qIdx).getUserAnswer();
				if ( answerList == null) {
					isFirstAnswer = true;
					answerList = new ArrayList<String>();
					questionList.get(qIdx).setUserAnswer(answerList);
				}
				
				// Position maps to a letter (0 gives "A", 2 gives "C"); repeats of a letter are
				// stored once, in first-tap order.
				String selAnswer = getSelNumByPosition(position);
				if (!answerList.contains(selAnswer) ) {
					answerList.add(selAnswer);
				}

				// Wrong taps leave the list enabled so the user keeps trying; a correct tap scores
				// only if it was also the first tap, then locks the list until the next button is
				// pressed.
				if (correctSelect == position) {
					// 说明选择的结果正确
					
					if (isFirstAnswer) {
						// 如果是第一次做这道题，而且正确答案才去加一
						answerCorrectNum++;
					}

					listView.setEnabled(false);

					// 这个时候需要显示进入下一项的按钮
					rll_freetest_to_next.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 打开即时答疑的界面
	 */
	public static void startActivity(int course_id, int expert_id,
			String txt_grade_name, String txt_course_name, Context packageContext) {
		// These extra keys must match the ones read in onCreate.
		Intent intent = new Intent();
		intent.setClass(packageContext, FreeTestActivity.class);

		intent.putExtra("course_id", course_id);
		intent.putExtra("expert_id", expert_id);
		intent.putExtra("grade_name", txt_grade_name);
		intent.putExtra("course_name", txt_course_name);

		packageContext.startActivity(intent);
	}

	/**
	 * 通过标准答案来获得正确的答案序号
	 */
	private int getCorrectNumByAnswer(String answer) {
		// "A" gives 0, "B" 1, "C" 2; any other value, including null or "D", gives 3.
		return "A".equals(answer) ? 0 : "B".equals(answer) ? 1
				: "C".equals(answer) ? 2 : 3;
	}
	
	
	private String getSelNumByPosition(int position) {
		// Reverse of getCorrectNumByAnswer for positions 0 to 3, e.g. position 1 gives "B".
		char []tmp = { (char) ('A' + position) };
		return new String(tmp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Empties and drops the question list and detaches the adapter from the list view.
		if (questionList != null) {
			questionList.clear();
			questionList = null;
		}

		listView.setAdapter(null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rll_image_back:
			finish();
			break;

		case R.id.rll_freetest_to_next:
			// INVISIBLE keeps the button's layout space, and the list is re-enabled before the
			// next question binds a new adapter.
			rll_freetest_to_next.setVisibility(View.INVISIBLE);
			listView.setEnabled(true);

			// 进入到下一题
			goToNextQuestion();

			break;

		default:
			break;
		}
	}

}
