/*
 * Feeds the self-test ListView: positions below questions.size() are questions, and the final
 * position is a submit button. AnswerCheckListener writes each choice into scores, flags the next
 * question in answered or sets finished, and calls notifyDataSetChanged. getView then shows radio
 * groups only on flagged rows, restores stored answers, and moves focusPosition to the newest
 * revealed question. After submit, StartTestClickListener calls computeResult, which turns scores
 * into nine percentages and a code in resultClass.
 */
package com.prisafen.health.PhysicalTest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisafen.health.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
    List<PhysicalTestItem> questions;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the last list position is treated as the submit row, and getItem returns the first
     * footer for it.
     */
    private List<String> footers;
    /**
     * Makes getView clear the last question's group only once, so later redraws keep the answer
     * the user gave there.
     */
    private boolean lastCleared = false;
    /**
     * Starts at questions.size() + 1 so that AnswerCheckListener accepts any position until
     * getView first moves it.
     */
    int focusPosition;//当前正常作答的题目
    /**
     * Set by AnswerCheckListener when the last question is answered. The submit row becomes
     * clickable on the next redraw.
     */
    boolean finished = false;
    /**
     * Nine percentages written by computeResult. Index 0 holds the first group (questions 0 to 7),
     * and findMaxDimension ignores it.
     */
    private int[] dimensionScores;
    /**
     * Stays 0 until computeResult runs. StartTestClickListener then saves it and passes it on as
     * classNum.
     */
    int resultClass;
    //当前选中的执行标识
    int selectedPosition;
    /**
     * Holds one flag per question, and a value above 0 shows that row's radio group. The listener
     * flags the next question after each answer.
     */
    int[] answered;
    /**
     * Holds the raw answer, 1 to 5, per question, or 0 if unanswered. computeResult overwrites
     * some entries in place.
     */
    int[] scores;
    private final int viewTypeQuestion = 0;
    private final int viewTypeSubmit = 1;
    private final int viewTypeExtra = 2;


    public QuestionAdapter(Context context, List<PhysicalTestItem> questions, List<String> footers, int[] answered) {
        this.context = context;
        this.questions = questions;
        inflater = LayoutInflater.from(this.context);
        this.answered = new int[this.questions.size()];
        this.answered = answered;
        // The value is one beyond the last valid position, so every position passes the listener's
        // position <= focusPosition test.
        focusPosition = this.questions.size() + 1;
        this.scores = new int[this.questions.size()];
        this.footers = footers;
        this.dimensionScores = new int[9];
        resultClass = 0;
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return questions.size() + footers.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very last position is the submit row. Every other position is treated as a
        // question.
        if (position == getCount() - 1)
            return viewTypeSubmit;
        else
            return viewTypeQuestion;
    }

    @Override
    public Object getItem(int position) {
        if (position == getCount() - 1)
            return footers.get(0);
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuestionHolder oHolder = null;
        SubmitHolder submitHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case viewTypeQuestion:
                    oHolder = new QuestionHolder();
                    convertView = inflater.inflate(R.layout.question_item, null);
                    oHolder.title = (TextView) convertView.findViewById(R.id.title_name);
                    oHolder.group = (RadioGroup) convertView.findViewById(R.id.radio_grounp_id);
                    oHolder.first = (RadioButton) convertView.findViewById(R.id.firstRadio);
                    oHolder.second = (RadioButton) convertView.findViewById(R.id.SecondRadio);
                    oHolder.third = (RadioButton) convertView.findViewById(R.id.thirdRadio);
                    oHolder.fourth = (RadioButton) convertView.findViewById(R.id.fourthRadio);
                    oHolder.fifth = (RadioButton) convertView.findViewById(R.id.fifthRadio);
                    PhysicalTestItem questionItem = questions.get(position);
                    convertView.setTag(oHolder);
                    // The question is tagged on the group so AnswerCheckListener can fetch it with
                    // group.getTag() and store the answer on it.
                    oHolder.group.setTag(questionItem);
                    break;
                case viewTypeSubmit:
                    submitHolder = new SubmitHolder();
                    convertView = inflater.inflate(R.layout.subtest_item, null);
                    submitHolder.button = (Button) convertView.findViewById(R.id.submit_button);
                    // Submit stays unclickable until getView sees finished set.
                    submitHolder.button.setClickable(false);
                    convertView.setTag(submitHolder);
                    break;
            }
        } else {
            switch (type) {
                case viewTypeQuestion:
                    PhysicalTestItem item = questions.get(position);
                    oHolder = (QuestionHolder) convertView.getTag();
                    // A recycled row may have shown another question, so the group is re-tagged
                    // with the item for this position.
                    oHolder.group.setTag(item);
                    break;
                case viewTypeSubmit:
                    submitHolder = (SubmitHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case viewTypeQuestion:
                final PhysicalTestItem curItem = questions.get(position);
                oHolder.title.setText(curItem.getQuestion());
                // The group stays hidden unless answered marks this question as reached.
                oHolder.group.setVisibility(View.INVISIBLE);
                // Detached while the stored answer is re-checked below, so restoring a choice
                // does not answer (and scroll to) this position again.
                oHolder.group.setOnCheckedChangeListener(null);
                // An answer outside 1 to 5, such as 0 for unanswered, checks no button here.
                switch (curItem.getAnswer()) {
                    case 1:
                        oHolder.first.setChecked(true);
                        break;
                    case 2:
                        oHolder.second.setChecked(true);
                        break;
                    case 3:
                        oHolder.third.setChecked(true);
                        break;
                    case 4:
                        oHolder.fourth.setChecked(true);
                        break;
                    case 5:
                        oHolder.fifth.setChecked(true);
                        break;
                }
                // Each bind attaches a fresh listener for this position, because a recycled row
                // may carry one for another question.
                oHolder.group.setOnCheckedChangeListener(new AnswerCheckListener(this, position));
                if (answered[position] > 0) {
                    oHolder.group.setVisibility(View.VISIBLE);
                    if (position < questions.size() - 1) {
                        // This is the newest revealed question, the one not yet followed by a
                        // flagged question, and position 0 is excluded. For example, with answered
                        // = [1,1,0,...], row 1 is cleared and becomes the focus.
                        if (answered[position] > 0 && answered[position + 1] == 0 && (position > 0)) {
                            oHolder.group.clearCheck();
                            focusPosition = position;
                        }
                    } else if (position == questions.size() - 1 && !lastCleared) {
                        oHolder.group.clearCheck();
                        focusPosition = position;
                        lastCleared = true;
                    }
                }
                break;
            case viewTypeSubmit:
                if (finished) {
                    submitHolder.button.setClickable(true);
                    submitHolder.button.setBackgroundResource(R.drawable.bg_tv_add);
                    submitHolder.button.setOnClickListener(new StartTestClickListener(this));
                }
                break;
        }
        return convertView;
    }

    //计算中医体质得分和总的体质类型
    public void computeResult() {
        int pos1 = 0;
        int pos2 = 0;
        int pos3 = 0;
        int pos4 = 0;
        int pos5 = 0;
        int pos6 = 0;
        int pos7 = 0;
        int pos8 = 0;
        int pos9 = 0;
        // Sums scores into nine groups by index: 0-7, 8-13, 14-21, 22-26, 27-34, 35-40, 41-46,
        // 47-52 and 53-59. Indices from 60 up are ignored.
        for (int i = 0; i < questions.size(); i++) {
            if (i < 8) {
                // Within 0-7, all indices except 0 and 5 are reversed with abs(s - 6), which maps
                // 1↔5 and 2↔4 and leaves 3 alone. The result is written back into scores, so a
                // later call reverses them again.
                if (i != 0 && i != 5)
                    scores[i] = Math.abs(scores[i] - 6);
                pos1 += scores[i];
            } else if (i >= 8 && i < 14) {
                pos2 += scores[i];
            } else if (i >= 14 && i < 22) {
                pos3 += scores[i];
            } else if (i >= 22 && i < 27) {
                pos4 += scores[i];
            } else if (i >= 27 && i < 35) {
                pos5 += scores[i];
            } else if (i >= 35 && i < 41) {
                pos6 += scores[i];
            } else if (i >= 41 && i < 47) {
                pos7 += scores[i];
            } else if (i >= 47 && i < 53) {
                pos8 += scores[i];
            } else if (i >= 53 && i < 60) {
                pos9 += scores[i];
            }
        }
        // Scales a sum of n answers (range n to 5n) to 0-100 with (sum - n) * 100 / (4n),
        // truncating. For example, eight answers of 3 give (24 - 8) * 100 / 32 = 50.
        pos1 = (pos1 - 8) * 100 / (8 * 4);
        // scores[4] was already reversed in the loop, so abs(scores[4] - 6) restores the raw
        // answer and adds it as a seventh item. With all answers 3, this gives (3 + 18 - 7) * 100
        // / 28 = 50.
        pos2 = (Math.abs(scores[4] - 6)+pos2 - 7) * 100 / (7 * 4);
        pos3 = (pos3-8) * 100 / (8*4);
        // Adds the raw answers to questions 1 and 2, reversed twice, and to question 11 to the
        // five in 22-26, for eight items in all.
        pos4=(pos4+Math.abs(scores[1]-6)+Math.abs(scores[2]-6)+scores[11]-8)*100/(8*4);
        pos5=(pos5-8)*100/(8*4);
        pos6=(pos6-6)*100/(6*4);
        // Adds the raw answer to question 7 to the six in 41-46, and the next line does the same
        // with question 3 for 47-52.
        pos7=(pos7+Math.abs(scores[7]-6)-7)*100/(7*4);
        pos8=(pos8+Math.abs(scores[3]-6)-7)*100/(7*4);
        pos9=(pos9-7)*100/(7*4);
        dimensionScores[0] = pos1;
        dimensionScores[1] = pos2;
        dimensionScores[2] = pos3;
        dimensionScores[3] = pos4;
        dimensionScores[4] = pos5;
        dimensionScores[5] = pos6;
        dimensionScores[6] = pos7;
        dimensionScores[7] = pos8;
        dimensionScores[8] = pos9;
        // max is an index from 1 to 8, or -1 when none of those dimensions is above 0.
        int max = findMaxDimension();
        // When the first group scores 60 or more: no positive dimension, or a top score under 40,
        // gives 1, and a top of 40 or more gives max * 10. For example, index 3 at 45 gives 30.
        if(pos1>=60){
            if(max<0)
                resultClass=1;
            else if(dimensionScores[max]<40)
                resultClass=1;
            else if(dimensionScores[max]>=40)
                resultClass=max*10;
            else if(dimensionScores[max]>=30&&dimensionScores[max]<40)
                resultClass=max+max*10;
        }else{
            // Here a top score of 30 to 39 gives max + max * 10, so dimension 2 gives 22. Lower
            // scores leave resultClass unchanged.
            if(max<0)
                resultClass=0;
            else if(dimensionScores[max]>=40)
                resultClass=max*10;
            else if(dimensionScores[max]>=30&&dimensionScores[max]<40)
                resultClass=max+max*10;
        }
    }

    /**
     * Returns the index from 1 to 8 with the highest score above 0, or -1 if none is positive. The
     * strict comparison keeps the earliest index on ties, so scores of 45 at indices 4 and 7 give
     * 4.
     */
    public int findMaxDimension() {
        int max = 0;
        int cur = -1;
        for (int i = 1; i < dimensionScores.length; i++) {
            if (max < dimensionScores[i]) {
                cur = i;
                max = dimensionScores[i];
            }
        }
        return cur;
    }

    /**
     * Views of one question row, cached in the row's tag so recycled rows skip findViewById.
     */
    static class QuestionHolder {
        TextView title;
        RadioGroup group;
        RadioButton first, second, third, fourth, fifth;
    }

    static class SubmitHolder {
        Button button;
    }
}
