/*
 * Lets the user pick or type the passenger's phone number and hands it back to the calling screen.
 * The contact button opens the system contact picker with request code 0. onActivityResult looks
 * up the picked contact, then its phone rows, and copies the first non-empty number into the input
 * field. The confirm button checks that the field holds 11 characters, then finishes with result
 * code PHONE_RESULT_CODE and the number in the "phone" extra. The back arrow finishes without
 * setting a result.
 */
package com.dralelia.android.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.control.util.CustomToast;

public class PassengerTelephoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code returned together with the number; callers must compare against this value, not
     * RESULT_OK.
     */
    public static final int PHONE_RESULT_CODE = 16;
    public static final int PHONE_REQUEST_CODE = 17;
    private TextView nameHeaderview;
    private ImageButton idHeaderback;
    private Button btnContactsBook, btnChangePhone;
    private EditText etPhoneNumber;

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {
            case R.id.btn_get_address_book:
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 0 is the value onActivityResult checks before reading the pick.
                startActivityForResult(intent, 0);
                break;
            case R.id.btn_change_phone:
                setPhoneNumber();
                break;
        }
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        idHeaderback.setOnClickListener(this);
        // The back arrow goes to this class's onClick, while the two buttons use the inherited
        // noDoubleClickListener, and their cases are handled in onViewClicked2.
        btnContactsBook.setOnClickListener(noDoubleClickListener);
        btnChangePhone.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void initView() {
        nameHeaderview = (TextView) findViewById(R.id.name_headerview);
        idHeaderback = (ImageButton) findViewById(R.id.id_headerback);
        btnContactsBook = (Button) findViewById(R.id.btn_get_address_book);
        btnChangePhone = (Button) findViewById(R.id.btn_change_phone);
        etPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        nameHeaderview.setText("乘客人电话");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passenger_telephone;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns something other than RESULT_OK and leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            // 处理返回的data,获取选择的联系人信息
            if (requestCode == 0) {
                Cursor cursor = null;
                Cursor phone = null;
                // Any exception in the lookup, such as a missing column or an empty cursor, is
                // swallowed, so a failed pick just leaves the field as it was.
                try {
                    ContentResolver reContentResolverol = getContentResolver();
                    Uri contactData = data.getData();
                    cursor = getContentResolver().query(contactData, null, null, null, null);
                    // The picked URI refers to one contact, so the first row holds its
                    // display_name and _id.
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    // 获取联系人的ID
                    String contactId = cursor.getString(cursor.getColumnIndex("_id"));

                    // Phone rows are found by matching contact_id to the picked contact's _id, and
                    // the id is written straight into the selection text.
                    phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "contact_id = " + contactId,
                            null,
                            null);

                    //获取联系人的电话，有可能多个，取第一个非空号码
                    while (phone.moveToNext()) {
                        // data1 is the column that holds the number in a phone data row.
                        String strPhoneNumber = phone.getString(phone.getColumnIndex("data1"));
                        if (strPhoneNumber != null && !strPhoneNumber.equals("")) {
                            etPhoneNumber.setText(strPhoneNumber);
                            break;
                        }

                    }
                } catch (Exception e) {
                } finally {
                    // Both cursors are closed however the block exits; either one may still be
                    // null if the failure came before its query.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (phone != null) {
                        phone.close();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPhoneNumber() {
        // Trims surrounding spaces before the checks, so " 13800000000 " counts as 11 characters.
        String phoneNumber = etPhoneNumber.getText() == null ? null : etPhoneNumber.getText().toString().trim();
        // Only the length is checked, so any 11 characters pass whether or not they are digits; a
        // 10-digit entry such as "1380013800" shows the toast and keeps the screen open.
        if (phoneNumber == null || phoneNumber.equals("") || phoneNumber.length() != 11) {
            CustomToast.showToast(getActivityContext(), "请选择或输入正确的手机号码", 1);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("phone", phoneNumber);
        // Sends 16 as the result code rather than RESULT_OK, with the trimmed number in the
        // "phone" extra.
        setResult(PHONE_RESULT_CODE, intent);
        finishCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_headerback) {
            finishCurrentActivity();
        }
    }
}
