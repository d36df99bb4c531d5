/*
 * onCreateView builds the screen entirely in code, with no layout file: a vertical column holding
 * one title bar. The user icon sits on the left, and the activity's title is centred in the
 * remaining width. Tapping the icon calls the host activity's CallBackParameter only when that
 * activity implements MyCallBack.
 */
package com.dralelia.android.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.branevan.carapp.R;

/**
 * Content of HomeActivity: a title bar whose user icon opens the left menu through
 * MyCallBack.CallBackParameter, as the home page's user icon does.
 */
public class HomeNavigationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(getActivity());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView userIcon = new ImageView(getActivity());
        userIcon.setImageResource(R.drawable.default_user_icon);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that does not implement MyCallBack, or a detached fragment whose
                // getActivity() is null, makes the tap do nothing.
                if (getActivity() instanceof MyCallBack) {
                    ((MyCallBack) getActivity()).CallBackParameter();
                }
            }
        });
        TextView title = new TextView(getActivity());
        // The title is read once when the view is built, so a later change to the activity title
        // does not show here.
        title.setText(getActivity().getTitle());
        title.setGravity(Gravity.CENTER);
        titleBar.addView(userIcon);
        // Width 0 with weight 1 gives the title all the width the icon leaves, and CENTER gravity
        // centres the text inside it.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
