/*
 * Qualified-investor questionnaire: it fetches the topic list and builds one block per question,
 * with one tappable row per answer. Selection is single choice and is stored in ans_state on each
 * answer and que_state on each question bean, while allImageViews keeps the radio images indexed
 * by question and answer. On submit, every question must be answered. The selected values are sent
 * as a JSON array, and a "0000" reply opens the success screen and closes this one.
 */
package com.dalritor.calsazo.activity.user.auth;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calsazo.toolslibrary.base.BaseActivity;
import com.calsazo.toolslibrary.net.BaseObserver;
import com.calsazo.toolslibrary.net.basbean.BaseResultBean;
import com.calsazo.toolslibrary.utils.EmptyUtil;
import com.calsazo.toolslibrary.utils.LogUtil;
import com.dalritor.calsazo.R;
import com.dalritor.calsazo.api.ApiClient;
import com.dalritor.calsazo.bean.QualInvestorTopicBean;
import com.dalritor.calsazo.bean.RequestBean;
import com.dalritor.calsazo.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合格投资者认证
 */
public class QualInvestorActivity extends BaseActivity {

  private LinearLayout questionsLayout;
  private View answerView;
  private View questionView;
  /**
   * Replaced by the loaded list in showTopics; the click listeners and submit read and write its
   * state flags.
   */
  private List<QualInvestorTopicBean> topics = new ArrayList<>();
  /**
   * Scratch reference that showTopics and submit overwrite while looping; each listener keeps its
   * own list.
   */
  private List<QualInvestorTopicBean.Answer> answers = new ArrayList<>();
  private LayoutInflater inflater;
  private ArrayList<ImageView> imageViews;
  /**
   * The outer index equals the question index and the inner index equals the answer index,
   * matching AnswerClickListener's indices.
   */
  private ArrayList<ArrayList<ImageView>> allImageViews = new ArrayList<>();

  @Override protected int getLayoutId() {
    return R.layout.qual_investor_activity;
  }

  @RequiresApi(api = Build.VERSION_CODES.M)
  @Override protected void initView() {
    setTitleText("合格投资者认证");
    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    Button submit = (Button) findViewById(R.id.submit);
    submit.setOnClickListener(new SubmitClickListener());
    loadTopics();
  }

  private void loadTopics() {
    RequestBean requestBean = new RequestBean();
    ApiClient.getApiService().getQualifiedInvestorTopicList(requestBean.toString())
        .compose(ApiClient.applySchedulersAndCheck())
        .compose(bindToLifecycle())
        .subscribe(new BaseObserver() {
          @Override public void onResult(Object bean) {
            handleResult((BaseResultBean) bean);
          }

          /**
           * 处理最后的结果，形成业务逻辑
           *
           * @param bean the topic list response
           */
          public void handleResult(BaseResultBean<List<QualInvestorTopicBean>> bean) {
            LogUtil.d(new Gson().toJson(bean));
            // Empty data draws nothing, and topics stays empty, so submit sends nothing.
            if (!EmptyUtil.isEmpty(bean.getBody().getData())) {
              showTopics(bean.getBody().getData());
            }
          }
        });
  }

  private void submitAnswers(JSONArray array) {
    RequestBean requestBean = new RequestBean();
    // The answer array becomes the request body parameters.
    requestBean.putBodyParamsArray(array);
    ApiClient.getApiService().qualifiedInvestorAuth(requestBean.toString())
        .compose(ApiClient.applySchedulersAndCheck())
        .compose(bindToLifecycle())
        .subscribe(new BaseObserver() {
          @Override public void onResult(Object bean) {
            handleResult((BaseResultBean) bean);
          }

          /**
           * 处理最后的结果，形成业务逻辑
           *
           * @param bean the submit response
           */
          public void handleResult(BaseResultBean bean) {
            LogUtil.d(new Gson().toJson(bean));
            // Any code other than "0000", or a missing head, leaves the screen open with no
            // message.
            if (!EmptyUtil.isEmpty(bean.getHead())) {

              if (bean.getHead().getCode().equalsIgnoreCase("0000")) {
                ActivityNavigator.startActivity(QualInvestorActivity.this, QualInvestorSuccess.class);
                QualInvestorActivity.this.finish();
              }
            }
          }
        });
  }

  /**
   * 绘制多选界面
   *
   * @param topics 题库
   */
  private void showTopics(final List<QualInvestorTopicBean> topics) {

    questionsLayout = (LinearLayout) findViewById(R.id.lly_test);
    this.topics = topics;
    for (int i = 0; i < this.topics.size(); i++) {
      questionView = inflater.inflate(R.layout.qual_investor_quesition_layout, null);
      TextView textView = (TextView) questionView.findViewById(R.id.txt_question_item);
      LinearLayout layout_answer = (LinearLayout) questionView.findViewById(R.id.lly_answer);
      // A question with id 3 is labelled "3.<name>".
      textView.setText(this.topics.get(i).getQuestionId() + "." + this.topics.get(i).getQuestionName());

      answers = this.topics.get(i).getAnswer();
      imageViews = new ArrayList<>();
      for (int j = 0; j < answers.size(); j++) {
        answerView = inflater.inflate(R.layout.qual_investor_answer_layout, null);
        TextView txt_answer = (TextView) answerView.findViewById(R.id.txt_answer_item);
        ImageView image = (ImageView) answerView.findViewById(R.id.image);
        View divider = answerView.findViewById(R.id.vw_line);
        // The divider under the last answer of each question is hidden.
        if (j == answers.size() - 1) {
          divider.setVisibility(View.GONE);
        }
        image.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_off));
        imageViews.add(image);
        txt_answer.setText(answers.get(j).getName());
        LinearLayout linearLayout = (LinearLayout) answerView.findViewById(R.id.lly_answer_size);
        // Captures the question and answer indices and this question's own answer list, so each
        // tap updates the right beans and images.
        linearLayout.setOnClickListener(new AnswerClickListener(i, j, answers, txt_answer));
        layout_answer.addView(answerView);
      }
      // Added after the inner loop so that position i in allImageViews matches question i.
      allImageViews.add(imageViews);
      questionsLayout.addView(questionView);
    }
  }

  class AnswerClickListener implements View.OnClickListener {
    private int questionIndex;
    private int answerIndex;
    private TextView answerText;
    private List<QualInvestorTopicBean.Answer> answers;

    public AnswerClickListener(int questionIndex, int answerIndex, List<QualInvestorTopicBean.Answer> answers, TextView answerText) {
      this.questionIndex = questionIndex;
      this.answerIndex = answerIndex;
      this.answers = answers;
      this.answerText = answerText;
    }

    @Override public void onClick(View v) {
      // Every answer of this question is first reset to state 0 and radio_off, so tapping another
      // answer replaces the previous choice.
      for (int i = 0; i < answers.size(); i++) {
        answers.get(i).setAns_state(0);
        allImageViews.get(questionIndex).get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_off));
      }
      if (answers.get(answerIndex).getAns_state() == 0) {

        // The tapped row gets the selected image, and both flags are set so submit sees the
        // question as answered.
        allImageViews.get(questionIndex).get(answerIndex).setBackgroundDrawable(getResources().getDrawable(R.drawable.radiounpress));
        answers.get(answerIndex).setAns_state(1);
        topics.get(questionIndex).setQue_state(1);
      } else {
        answers.get(answerIndex).setAns_state(1);
        topics.get(questionIndex).setQue_state(1);
      }
    }
  }

  class SubmitClickListener implements View.OnClickListener {

    /**
     * Walks the questions in order. The first unanswered one shows a toast with its 1-based
     * number, for example index 2 gives "您第3题没有答完", and stops the loop.
     */
    @Override public void onClick(View v) {
      JSONArray array = new JSONArray();
      boolean commit = false;
      for (int i = 0; i < topics.size(); i++) {
        answers = topics.get(i).getAnswer();
        // que_state 为 0 表示该题尚未作答
        if (topics.get(i).getQue_state() != 0) {
          for (int j = 0; j < answers.size(); j++) {
            // Each selected answer adds {"questionId": id, "value": [value]} to the array.
            if (answers.get(j).getAns_state() == 1) {
              JSONObject object = new JSONObject();
              try {
                object.put("questionId", topics.get(i).getQuestionId());
                JSONArray values = new JSONArray();
                values.put(answers.get(j).getValue());
                object.put("value", values);
                array.put(object);
              } catch (JSONException e) {
                LogUtil.e(e);
              }
            }
          }
        } else {
          Toast toast = Toast.makeText(getApplicationContext(), "您第" + (i + 1) + "题没有答完", Toast.LENGTH_LONG);
          toast.show();
          array = null;
          break;
        }
        // commit is set only when the loop reaches the last question without breaking.
        if (i == topics.size() - 1) {
          commit = true;
        }
      }

      // Short-circuit order matters: after a break commit is false, so the nulled array is never
      // read.
      if (commit && array.length() > 0) {
        submitAnswers(array);
      }
    }
  }
}
