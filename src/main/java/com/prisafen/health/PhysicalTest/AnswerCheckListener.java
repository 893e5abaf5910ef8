/*
 * Turns a radio choice in one question row into a 1 to 5 score on the shared QuestionAdapter. It
 * then scrolls to that row and unlocks the next question, or sets the adapter's finished flag
 * after the last question. Check changes come from user clicks and from getView's clears, so the
 * listener filters out cleared groups and rows past the focus.
 */
package com.prisafen.health.PhysicalTest;

import android.widget.RadioGroup;

import com.prisafen.health.R;

//选项监听器类
class AnswerCheckListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * The listener reads and writes this adapter's scores, answered flags, focusPosition and
     * finished.
     */
    final QuestionAdapter adapter;
    final int position;

    AnswerCheckListener(QuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck() reports -1, so the clears that getView makes never record an answer.
        if (checkedId >= 0) {//当checkedId不小于0 且题号不超过当前焦点时作答
                if (position<=adapter.focusPosition){
                    PhysicalTestItem item = (PhysicalTestItem) group.getTag();
                    // A checked id that matches none of the five buttons leaves the earlier score
                    // in place, which is 0 when the question is unanswered.
                    switch (checkedId) {
                        case R.id.firstRadio:
                            adapter.scores[position]=1;
                            break;
                        case R.id.SecondRadio:
                            adapter.scores[position]=2;
                            break;
                        case R.id.thirdRadio:
                            adapter.scores[position]=3;
                            break;
                        case R.id.fourthRadio:
                            adapter.scores[position]=4;
                            break;
                        case R.id.fifthRadio:
                            adapter.scores[position]=5;
                            break;
                    }
                    // The scroll is posted to the list's message queue, so setSelection runs after
                    // this callback returns rather than during it.
                    PhysicalSelfTestActivity.instance.listView.post(new ScrollToItemRunnable(this));
                    item.setAnswer(adapter.scores[position]);
                    adapter.selectedPosition=position;//标记该题已选择
                    // After a question other than the last, the next question is flagged so
                    // getView shows its radio group on the redraw. For example, answering question
                    // 3 sets answered[4] to 1.
                    if (position<adapter.questions.size()-1){
                        adapter.answered[position+1]=1;
                        adapter.notifyDataSetChanged();
                    }else if (position==adapter.questions.size()-1){//如果到了最后题
                        adapter.finished=true;
                        adapter.notifyDataSetChanged();
                    }
                }

        }
    }
}
