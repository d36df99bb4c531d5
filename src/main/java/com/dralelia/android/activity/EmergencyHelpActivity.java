/*
 * Shows the emergency help screen: a list of saved emergency contacts plus entries that open the
 * contact editor and a web page on what to do in an emergency. The contact list is created in
 * initData, wrapped by the adapter in initView, and cleared and refilled from file in onResume.
 * Refilling it each time the screen resumes picks up contacts added in EmergencyContactActivity.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.adapter.EmegencyArrayAdapter;
import com.dralelia.model.entity.EmergencyContact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *      用于紧急求助 查看紧急联系人
 */

public class EmergencyHelpActivity extends BaseActivity {

    private View divideLine;
    private EmegencyArrayAdapter adapter;
    private List<EmergencyContact> contacts;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
         // The adapter keeps this same list object, so later code must clear and refill it in
         // place rather than reassign it.
         contacts = new ArrayList<>();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.name_headerview);
        divideLine = findViewById(R.id.view_bottmo_line);
        ListView lvEmergency = (ListView) findViewById(R.id.lv_emergency_contact);


        adapter = new EmegencyArrayAdapter(this, contacts, R.layout.item_emrgency_contact, lvEmergency);

        lvEmergency.setAdapter(adapter);
        title.setText("紧急求助");

        // Back finishes directly with a plain listener instead of the shared
        // noDoubleClickListener.
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 进入紧急求助 紧急联系人模块
         */
        findViewById(R.id.rl_emegency_help_add_emergency_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmergencyHelpActivity.this, EmergencyContactActivity.class);
                startActivity(intent);

            }
        });

        /**
         * 查看紧急求助课程  若遇到紧急状况该如何操作
         */
        findViewById(R.id.rl_emegency_help_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmergencyHelpActivity.this, WebActivity.class);
                intent.putExtra("webUrl",  "https://service.example/xxxs/about/warning.html");
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emergency_help;
    }

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is emptied first so contacts already shown are not added twice on each resume.
        List<EmergencyContact> contacts = this.contacts;
        if (contacts != null) {
            contacts.clear();
            // readObjectFromFile is called once to check for null and again to read the contacts
            // to add; a null result leaves the list empty.
            if ((Collection) readObjectFromFile() != null) {
                this.contacts.addAll((Collection<EmergencyContact>) readObjectFromFile());
            }
        }
        adapter.notifyDataSetChanged();
        // The divider shows only with exactly five contacts; e.g. four contacts hide it.
        if (this.contacts.size() == 5) {
            divideLine.setVisibility(View.VISIBLE);
        } else {
            divideLine.setVisibility(View.GONE);
        }
    }
}
