/*
 * Loads the stored contacts into one list that the adapter also reads, then changes that list in
 * two ways: the add button opens the phone-book picker and onActivityResult checks and appends the
 * picked row, while tapping a row opens a confirm dialog that removes it. Both paths end in
 * save(), which writes the list to the file, redraws the list view and posts the change event. The
 * five-contact limit is checked only before the picker opens, and duplicates are checked only
 * after a number comes back.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.adapter.EmegencyArrayAdapter;
import com.dralelia.control.util.SerializeUtils;
import com.dralelia.model.entity.ChangeContactEvent;
import com.dralelia.model.entity.EmergencyContact;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 紧急联系人: up to five contacts picked from the phone book, kept in the private file
 * "contactlist" (a serialized List of EmergencyContact, read back by BaseActivity.readObjectFromFile).
 * Every change posts ChangeContactEvent. Tapping a contact offers to delete it.
 */
public class EmergencyContactActivity extends BaseActivity {

    private static final String CONTACT_FILE = "contactlist";
    /**
     * Checked only when the add row is tapped, so a full list never opens the picker at all.
     */
    private static final int MAX_CONTACTS = 5;
    /**
     * Any value works as long as onActivityResult compares against the same constant.
     */
    private static final int REQUEST_PICK_CONTACT = 10;

    @BindView(R.id.lv_emergency_contact)
    ListView lvEmergencyContact;
    @BindView(R.id.rl_user_infor_coupon)
    RelativeLayout rlUserInforCoupon;

    /**
     * The adapter holds this same instance, so changes here only show after notifyDataSetChanged,
     * which save() calls.
     */
    private final ArrayList<EmergencyContact> contacts = new ArrayList<>();
    private EmegencyArrayAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // Any result that is not a List, including null, leaves the list empty; the cast does not
        // check the elements' type.
        Object stored = readObjectFromFile();
        if (stored instanceof List) {
            contacts.addAll((List<EmergencyContact>) stored);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.name_headerview)).setText(getString(R.string.emergency_contact_title));
        // The adapter gets the same list reference, not a copy, which is why later edits to
        // contacts reach the screen.
        adapter = new EmegencyArrayAdapter(this, contacts, R.layout.item_emrgency_contact, lvEmergencyContact);
        lvEmergencyContact.setAdapter(adapter);
        // With zero contacts the list view hides and this empty-state view shows in its place.
        lvEmergencyContact.setEmptyView(findViewById(R.id.tv_emergency_empty));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.mBackLayout).setOnClickListener(noDoubleClickListener);
        rlUserInforCoupon.setOnClickListener(noDoubleClickListener);
        lvEmergencyContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
            }
        });
    }

    @Override
    protected void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.rl_user_infor_coupon:
                // Uses >= so that with five stored entries the toast shows and nothing is added; a
                // sixth can never be picked.
                if (contacts.size() >= MAX_CONTACTS) {
                    showToast(getString(R.string.emergency_contact_full));
                    return;
                }
                // Picking from the Phone data URI returns a phone row, so readPicked can read
                // NUMBER directly from the returned uri.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or a result without a uri is ignored without any
        // message.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        EmergencyContact contact = readPicked(data.getData());
        if (contact == null) {
            showToast(getString(R.string.emergency_contact_no_phone));
            return;
        }
        // Compares cleaned numbers exactly, so "12 34-56" and "123456" count as the same contact,
        // because readPicked stripped both.
        for (EmergencyContact c : contacts) {
            if (c.getPhoneNum().equals(contact.getPhoneNum())) {
                showToast(getString(R.string.emergency_contact_exists));
                return;
            }
        }
        // The contact stays in the in-memory list even if save() then fails to write the file.
        contacts.add(contact);
        save();
    }

    /** Name and number of the picked phone-book row; null when it has no number. */
    private EmergencyContact readPicked(Uri uri) {
        Cursor cursor = null;
        try {
            // The projection's order fixes column 0 as the name and column 1 as the number for the
            // reads below.
            cursor = getContentResolver().query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (TextUtils.isEmpty(phone)) {
                return null;
            }
            // Numbers are kept without spaces or dashes, ready for SMS.
            phone = phone.replaceAll("[\\s-]", "");
            // A row without a display name uses the number as its name.
            return new EmergencyContact(TextUtils.isEmpty(name) ? phone : name, phone);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void confirmDelete(final int position) {
        // The name is read when the dialog is built, using the position tapped.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.emergency_contact_delete, contacts.get(position).getName()))
                .setPositiveButton(R.string.emergency_contact_delete_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by the index captured at tap time, then saves and refreshes like
                        // an add.
                        contacts.remove(position);
                        save();
                    }
                })
                .setNegativeButton(R.string.tape_set_cancel, null)
                .show();
    }

    /** Writes the list to "contactlist", refreshes the screen and tells the other safety screens. */
    private void save() {
        // Writes a copy of the list; on failure only a toast is added, and the redraw and event
        // still happen.
        if (!SerializeUtils.writeServiceListToFile(CONTACT_FILE, new ArrayList<>(contacts))) {
            showToast(getString(R.string.emergency_contact_save_failed));
        }
        adapter.notifyDataSetChanged();
        // Posted after each add or delete, whether or not the write succeeded.
        EventBus.getDefault().post(new ChangeContactEvent());
    }
}
