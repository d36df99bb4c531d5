/*
 * Lets the user pick up to two of nine preset note labels or type free text, and returns the text
 * to the caller. Each preset TextView keeps its selection state in its tag (0 or 1).
 * getNotesNumber counts the selected presets, getNotesContent joins their texts, and setNotesCss
 * toggles one preset and then rewrites the edit box from that join. The right header button
 * returns the trimmed edit-box text together with the noteType the activity was started with.
 * Every preset's tag must already hold 0 or 1 before its first tap, because the tag is parsed as
 * an integer.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.dralelia.android.view.ClearEdit;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加备注信息
 */
public class AddNotesActivity extends BaseActivity implements View.OnClickListener {


    private View mBackLayout;
    /**
     * Read from the launching intent (default 0) and sent back unchanged in the result, so the
     * caller can tell which note the reply belongs to.
     */
    private int noteType = 0;
    private final String RESULT_NOTES_INFO = "notesStr";
    /**
     * 0x33 is 51; it is passed to setResult in place of RESULT_OK, so callers must compare against
     * this value.
     */
    private final int RESULT_CODE = 0X33;
    private ClearEdit clearEditAddNotes;
    private TextView btnNotesEnd, tvNotesOne, tvNotesTwo, tvNotesThree, tvNotesFour, tvNotesfive, tvNotesSix, tvNotesSeven, tvNotesEight, tvNotesNine;
    private TextView name_headerview;
    /**
     * The nine presets, filled in initView; clearAllTag walks this list.
     */
    private List<TextView> list = new ArrayList<TextView>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_notes;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    /**
     * Sets every preset to unselected (tag 0, black text). Both states use the same background
     * drawable, so only the text color shows whether a preset is selected.
     */
    public void clearAllTag() {
        for (TextView textView : list) {
            textView.setTag(0);
            textView.setBackgroundResource(R.drawable.selector_ctv_checked_backgroud);
            textView.setTextColor(getResources().getColor(R.color.black_color));
        }

    }

    /**
     * 拼接选中的备注文字；
     */
    private String getNotesContent() {
        // Joins the selected notes in fixed order one to nine, not in click order, and returns
        // null when none is selected. The edit box text is never part of the result. A later
        // selected note is appended after a comma. With two and five selected, the result is
        // "two,five".
        String notesStr = null, tvNoteStr = null;
        if (clearEditAddNotes.getText() != null && !clearEditAddNotes.getText().toString().equals("")) {
            tvNoteStr = clearEditAddNotes.getText().toString();
        }
        // setTag stores an Integer, so toString yields "0" or "1"; parseInt throws if a tag is
        // null or not numeric.
        if (Integer.parseInt(tvNotesOne.getTag().toString()) != 0) {
            notesStr = tvNotesOne.getText().toString();
        }
        if (Integer.parseInt(tvNotesTwo.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesTwo.getText().toString();
            } else {
                notesStr += "," + tvNotesTwo.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesThree.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesThree.getText().toString();
            } else {
                notesStr += "," + tvNotesThree.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesFour.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesFour.getText().toString();
            } else {
                notesStr += "," + tvNotesFour.getText().toString();
            }

        }
        if (Integer.parseInt(tvNotesfive.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesfive.getText().toString();
            } else {
                notesStr += "," + tvNotesfive.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesSix.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesSix.getText().toString();
            } else {
                notesStr += "," + tvNotesSix.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesSeven.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesSeven.getText().toString();
            } else {
                notesStr += "," + tvNotesSeven.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesEight.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesEight.getText().toString();
            } else {
                notesStr += "," + tvNotesEight.getText().toString();
            }
        }
        if (Integer.parseInt(tvNotesNine.getTag().toString()) != 0) {
            if (notesStr == null) {
                notesStr = tvNotesNine.getText().toString();
            } else {
                notesStr += "," + tvNotesNine.getText().toString();
            }
        }
        return notesStr;
    }

    /**
     * 根据tag判断有多少按钮 被点击了；
     */
    private int getNotesNumber() {
        // Counts presets with a non-zero tag; setNotesCss uses this count to cap selections at
        // two.
        int num = 0;
        if (Integer.parseInt(tvNotesOne.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesTwo.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesThree.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesFour.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesfive.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesSix.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesSeven.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesEight.getTag().toString()) != 0) {
            num++;
        }
        if (Integer.parseInt(tvNotesNine.getTag().toString()) != 0) {
            num++;
        }
        return num;
    }

    /**
     * 设置勾选的样式；
     */
    private void setNotesCss(View v) {
        //如果等于0说明没有被点击，点击它
        //已选数量达到2时，不再选中
        int selectedNumber = getNotesNumber();
        // With two presets already selected, tapping an unselected one only shows a toast, while
        // tapping a selected one always clears it. For example, with one and three selected,
        // tapping five toasts and tapping three leaves one selected.
        if (Integer.parseInt(((TextView) v).getTag().toString()) == 0 && selectedNumber < 2) {
            ((TextView) v).setTag(1);
            ((TextView) v).setBackgroundResource(R.drawable.selector_ctv_checked_backgroud);
            ((TextView) v).setTextColor(getResources().getColor(R.color.theme_color));

        } else if (Integer.parseInt(((TextView) v).getTag().toString()) == 0 && selectedNumber >= 2) {
            ToastUtils.showShort("最多同时选择两项备注");
        } else if (Integer.parseInt(((TextView) v).getTag().toString()) == 1) {
            ((TextView) v).setTag(0);
            ((TextView) v).setBackgroundResource(R.drawable.selector_ctv_checked_backgroud);
            ((TextView) v).setTextColor(getResources().getColor(R.color.black_color));
        }
        // After every toggle the box is overwritten with the joined presets and the cursor moves
        // to the end, so text typed before the tap is lost; with nothing selected the box is
        // emptied. Each getNotesContent call recomputes the join from the tags.
        if (getNotesContent() != null) {
            clearEditAddNotes.setText(getNotesContent());
            clearEditAddNotes.setSelection(getNotesContent().length());
        } else {
            clearEditAddNotes.setText("");
        }
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller sent no "noteType" extra.
        noteType = intent.getIntExtra("noteType", 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Back and finish go through noDoubleClickListener and are handled in onViewClicked2,
        // while the presets are wired to this activity's onClick.
        mBackLayout.setOnClickListener(noDoubleClickListener);
        btnNotesEnd.setOnClickListener(noDoubleClickListener);
        tvNotesOne.setOnClickListener(this);
        tvNotesTwo.setOnClickListener(this);
        tvNotesThree.setOnClickListener(this);
        tvNotesFour.setOnClickListener(this);
        tvNotesfive.setOnClickListener(this);
        tvNotesSix.setOnClickListener(this);
        tvNotesSeven.setOnClickListener(this);
        tvNotesEight.setOnClickListener(this);
        tvNotesNine.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        clearEditAddNotes = (ClearEdit) findViewById(R.id.clearEdit_add_notes);
        btnNotesEnd = (TextView) findViewById(R.id.tv_btn_right);
        // The shared header's right button is hidden unless shown here, and it serves as the
        // finish button.
        btnNotesEnd.setVisibility(View.VISIBLE);
        btnNotesEnd.setText("完成");
        tvNotesOne = (TextView) findViewById(R.id.tv_notes_one);
        tvNotesTwo = (TextView) findViewById(R.id.tv_notes_two);
        tvNotesThree = (TextView) findViewById(R.id.tv_notes_three);
        tvNotesFour = (TextView) findViewById(R.id.tv_notes_four);
        tvNotesfive = (TextView) findViewById(R.id.tv_notes_five);
        tvNotesSix = (TextView) findViewById(R.id.tv_notes_six);
        tvNotesSeven = (TextView) findViewById(R.id.tv_notes_seven);
        tvNotesEight = (TextView) findViewById(R.id.tv_notes_eight);
        tvNotesNine = (TextView) findViewById(R.id.tv_notes_nine);
        name_headerview = (TextView) findViewById(R.id.name_headerview);
        name_headerview.setText("添加备注信息");
        list.add(tvNotesOne);
        list.add(tvNotesTwo);
        list.add(tvNotesThree);
        list.add(tvNotesFour);
        list.add(tvNotesfive);
        list.add(tvNotesSix);
        list.add(tvNotesSeven);
        list.add(tvNotesEight);
        list.add(tvNotesNine);
    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.tv_btn_right:
                // The result is whatever the edit box holds, trimmed: the joined presets plus
                // anything typed after the last toggle. If getText() is null, an empty string is
                // returned.
                String notesStr = "";
                if (clearEditAddNotes.getText() != null) {
                    String content = clearEditAddNotes.getText().toString().trim();//edit输入框的内容
                    if (content != null) {
                        notesStr = content;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_NOTES_INFO, notesStr);
                intent.putExtra("noteType", noteType);
                // setResult must come before finishing, or the caller never receives the notes.
                setResult(RESULT_CODE, intent);
                finishCurrentActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // All nine preset ids toggle through setNotesCss; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_notes_one:
            case R.id.tv_notes_two:
            case R.id.tv_notes_three:
            case R.id.tv_notes_four:
            case R.id.tv_notes_five:
            case R.id.tv_notes_six:
            case R.id.tv_notes_seven:
            case R.id.tv_notes_eight:
            case R.id.tv_notes_nine:
                setNotesCss(v);
                break;
        }
    }


}
