/*
 * Combines an EditText, a button and a ListPopupWindow. The button opens the popup over mList.
 * Picking a row writes its username into the field and tells the item listener. Deleting a row
 * through the adapter hides the button once the list is empty, then tells the delete listener.
 * addData fills the list; until it is called, the button's visibility is whatever the layout
 * gives. The settingText flag keeps text written by setText apart from the user's typing.
 */
package com.alsalin.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;

import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.adapter.ListAdapter;
import com.alsalin.sdk.ui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account field of the login dialog, with a drop-down of the saved accounts. Its layout and
 * views are looked up by name, as there is no R class.
 */
public class EditSpinner extends LinearLayout {
    private EditText editText;
    private View moreBtn;
    /**
     * Modal, so it takes touches until it is dismissed. It is anchored to this whole view rather
     * than to the button.
     */
    private ListPopupWindow popup;
    /**
     * A copy of the caller's list: the adapter removes a deleted row from it before the caller's
     * listener removes the same position from its own list.
     */
    private final List<UserInfoEntity> mList = new ArrayList<>();
    /**
     * True only during setText. The TextWatcher runs synchronously inside editText.setText, so it
     * sees the flag.
     */
    private boolean settingText = false;
    private OnEditSpinnerItemClickListener itemClickListener;
    private OnDeletedListener deletedListener;
    private OnEditTextChangeListener textChangeListener;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view itself, with attach true, so the findViewById calls below search
        // the inflated children.
        LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hq_s_edit_spinner"), this, true);
        editText = findViewById(Utils.getIdByName(context, "hq_s_edit_spinner_text"));
        moreBtn = findViewById(Utils.getIdByName(context, "hq_s_edit_spinner_more"));

        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        // The adapter shares mList and removes the row before this callback runs, so the empty
        // check sees the list after the deletion.
        popup.setAdapter(new ListAdapter(context, mList, new OnDeletedListener() {
            @Override
            public void onDeletedListener(int position) {
                if (mList.isEmpty()) {
                    popup.dismiss();
                    moreBtn.setVisibility(View.GONE);
                }
                if (deletedListener != null) {
                    deletedListener.onDeletedListener(position);
                }
            }
        }));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList, the adapter's data.
                setText(mList.get(position).username);
                popup.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onEditSpinnerItemClickListener(position);
                }
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.show();
            }
        });
        // Only the user's typing is reported; text set through setText is not.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: choosing a row calls setText, so no change is reported; typing a letter
                // afterwards reports one.
                if (!settingText && textChangeListener != null) {
                    textChangeListener.onEditActionListener();
                }
            }
        });
    }

    public void addData(List<UserInfoEntity> list) {
        // The entries are copied, so later changes to the caller's list don't reach the popup
        // until addData is called again.
        mList.clear();
        mList.addAll(list);
        moreBtn.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        settingText = true;
        editText.setText(text);
        settingText = false;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnEditSpinnerItemClickListener(OnEditSpinnerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDeletedListener(OnDeletedListener listener) {
        deletedListener = listener;
    }

    public void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        textChangeListener = listener;
    }

    public interface OnEditSpinnerItemClickListener {
        void onEditSpinnerItemClickListener(int position);
    }

    public interface OnEditTextChangeListener {
        void onEditActionListener();
    }
}
