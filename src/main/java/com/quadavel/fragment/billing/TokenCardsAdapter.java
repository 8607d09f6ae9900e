/*
 * Feeds a list view with one row for each saved payment card token, plus a trailing row for adding
 * a new card, and tracks which row the user has picked with a radio button. getCount and
 * getItemViewType treat the index equal to the token count as the extra row, so getItem and
 * getSelectedToken return null there. getView inflates or reuses a row, fills it from its token,
 * and wires the row's radio button, whole-row and remove-button clicks. Selection changes go
 * through onRadioButtonClick, and removal is handed to the owning PayBillFragment.
 */
package com.quadavel.fragment.billing;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadavel.domain.TokenCard;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class TokenCardsAdapter extends BaseAdapter {
    private Context context;
    private List<TokenCard> tokens;
    public static final String TAG = "TokenCardsAdapter";
    private LayoutInflater layoutInflater;
    /**
     * Index of the chosen row. It starts at 0 so the first row is preselected, becomes UNSELECTED
     * (-1) when the chosen row is tapped again, and equals tokens.size() when the new-card row is
     * chosen.
     */
    private int selectedPosition;
    private String cardLabel;
    private String expirationLabel;
    public static final int NEW_CARD = 0;
    public static final int CARD = 1;
    /**
     * Not final: getView overwrites it with the new-card row's index each time that row is bound,
     * for example 3 when there are three tokens.
     */
    public static int NEW_CARD_POSITION = 0;
    private String newCardLabel;
    /**
     * Each radio button passed through getView is appended here, so onRadioButtonClick can uncheck
     * all of them when the selection moves to another row.
     */
    private List<RadioButton> checkBoxes;
    public static final int UNSELECTED = -1;

    PayBillFragment payBillFragment;

    public TokenCardsAdapter(Context context, List<TokenCard> tokens, PayBillFragment payBillFragment) {
        this.payBillFragment = payBillFragment;
        this.context = context;
        this.tokens = tokens;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardLabel = context.getResources().getString(R.string.pay_bill_example_of_card_number_label);
        expirationLabel = context.getResources().getString(R.string.pay_bill_card_expiry_date_label);
        newCardLabel = context.getResources().getString(R.string.pay_bill_add_new_card);

        checkBoxes = new ArrayList<>();
        selectedPosition = 0;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds, matching the NEW_CARD and CARD values from getItemViewType, so recycled
        // views are only reused for the same kind.
        return 2;
    }

    public int getItemViewType(int position) {
        // With two tokens, positions 0 and 1 are cards and position 2 is the new-card row.
        if (position == tokens.size()) {
            return NEW_CARD;
        }
        return CARD;
    }

    /**
     * Returns null when no row or the new-card row is selected, because there is no token for it.
     */
    public TokenCard getSelectedToken(){
        return selectedPosition == UNSELECTED ? null : (TokenCard) getItem(selectedPosition);
    }

    public int getCount() {
        // one extra row at the end for adding a new card
        return tokens.size() + 1;
    }

    public Object getItem(int position) {
        // The new-card row has no token behind it, so there is nothing to return.
        if (position == tokens.size()) {
            return null;
        }
        Log.d(TAG, "position from tokenCardAdapter  :" + position);
        Log.d(TAG, "tokens size is  :" + tokens.size());
        return tokens.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "position is :" + position);
        final TokenTag tag;
        // The child views are looked up once per inflated row and kept in its tag, so a recycled
        // row skips findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_token_card, null);
            tag = new TokenTag();
            tag.cardNumber = convertView.findViewById(R.id.token_card_text);
            tag.expirationDate = convertView.findViewById(R.id.expiration_card_date);
            tag.radioBtn = convertView.findViewById(R.id.token_card_checkbox);
            tag.removeCardButton = convertView.findViewById(R.id.remove_card_button);
            tag.tokenItem = convertView.findViewById(R.id.token_item);
            convertView.setTag(tag);
        } else {
            tag = (TokenTag) convertView.getTag();
        }
        checkBoxes.add(tag.radioBtn);

        switch (getItemViewType(position)) {
            case NEW_CARD:
                NEW_CARD_POSITION = position;
                // Hides the expiry date and remove button, which only apply to a real card.
                tag.expirationDate.setVisibility(View.GONE);
                tag.removeCardButton.setVisibility(View.GONE);
                tag.cardNumber.setText(newCardLabel);
                break;
            case CARD:
                TokenCard tokenCard = tokens.get(position);
                tag.cardNumber.setText(cardLabel + " " + tokenCard.getMask());
                tag.expirationDate.setText("(" + expirationLabel + " " + tokenCard.getExpirationDate() + ")");
                break;
        }

        // set listeners for the buttons
        tag.removeCardButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Looks up the token by the position this row was bound with.
                TokenCard tokenCard = tokens.get(position);
                removeCardTokens(position, tokenCard.getId());
            }
        });

        tag.radioBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onRadioButtonClick(position, v);
            }
        });

        //should be the selected one
        if (selectedPosition != position) {
            // Set in both branches because a recycled row may still show the check state of the
            // row it displayed before.
            tag.radioBtn.setChecked(false);
        } else {
            tag.radioBtn.setChecked(true);
        }

        // Tapping anywhere on the row acts like tapping its radio button, which is found as the
        // first RadioButton child of the row layout.
        tag.tokenItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tokenItem) {
                ViewGroup revealContentView = (ViewGroup) tokenItem;

                for (int i = 0; i < revealContentView.getChildCount(); i++) {
                    View child = revealContentView.getChildAt(i);

                    if (child instanceof RadioButton) {
                        onRadioButtonClick(position, child);
                        return;
                    }
                }
            }
        });

        //select the first entry as the selected one by default, while no other entry is chosen.
        if(position == 0 && selectedPosition == 0){
            tag.radioBtn.setChecked(true);
        }

        return convertView;
    }

    /**
     * Holder for one row's views, stored as that row's tag.
     */
    private static class TokenTag {
        TextView cardNumber;
        TextView expirationDate;
        RadioButton radioBtn;
        LinearLayout removeCardButton;
        ConstraintLayout tokenItem;
    }

    /**
     * Toggle rule: tapping a different position makes it the selection with only its button
     * checked. Tapping the selected position clears it to UNSELECTED, so getSelectedToken then
     * returns null.
     */
    private void onRadioButtonClick(int position, View v) {


        Log.i("adapter", position + " -- " + selectedPosition);

        /**
         *  updating the UI - i need to first take all the emelents from the list one by one and set the checkbox to false.
         */
        if (position != selectedPosition) {
            // For example, moving from row 0 to row 2 unchecks every collected button, then checks
            // the tapped one and stores 2.
            ListIterator<RadioButton> iter = checkBoxes.listIterator();
            while (iter.hasNext()) {
                final RadioButton checkBox = iter.next();
                checkBox.setChecked(false);
                ((RadioButton) v).setChecked(true);
                selectedPosition = position;
            }
        } else {
            ((RadioButton) v).setChecked(false);
            selectedPosition = UNSELECTED;
        }
    }

    /**
     * Passes the row index and token id to the fragment, which performs the removal; the last
     * argument is a fixed string naming where the request came from.
     */
    private void  removeCardTokens(int position, String id){
        Log.d("adapter", "position card to remove  is :" + position);
        payBillFragment.removeToken(position, id, "PayByClick");
    }
}
