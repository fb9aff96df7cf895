/*
 * List adapter that renders fuel cards into rows. A row view is inflated once, its children are
 * cached in a CardViewHolder kept as the view's tag, and recycled views reuse that holder. Each
 * row shows the card's name, masked when the profile's auto-sync flag is set, its description,
 * last transaction date and amount, and a lock switch. The switch's icon comes from the card's
 * lock state and its enabled state from the session's lock and unlock permissions. The card is
 * stored on the switch's tag so a click handler can reach it.
 */
package com.solbemex.fleetpro.common.account.a;

import org.apache.commons.lang3.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solbemex.fleetpro.common.AppProfile;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.AccountSession;
import com.solbemex.fleetpro.common.account.model.Card;
import com.solbemex.fleetpro.common.util.AppUtils;

import java.util.List;

public class CardListAdapter extends ArrayAdapter<Card> {
    private Context context;
    /**
     * The same list handed to the superclass; getView reads positions straight from it.
     */
    private List<Card> cards;
    private int layoutId;

    class CardViewHolder {
        ImageButton activeButton;
        TextView amountView;
        TextView dateView;
        TextView descriptionView;
        TextView nameView;

        CardViewHolder() {
        }
    }

    public CardListAdapter(Context context, int layoutId, List<Card> cards) {
        super(context, layoutId, cards);
        this.context = context;
        this.layoutId = layoutId;
        this.cards = cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is built and attached.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutId, null);
            viewHolder = new CardViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.amount);
            viewHolder.activeButton = (ImageButton) convertView.findViewById(R.id.active);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CardViewHolder) convertView.getTag();
        }
        // For a null entry nothing is rebound, so a recycled row keeps its previous contents.
        Card card = this.cards.get(position);
        if (card != null) {
            // Masking example: a 16-character name keeps characters 0-3 and 12-15 and gets 8 X's
            // in between.
            if (AppProfile.getInstance().isAutoSync()) {
                // Keep the first and last four characters, mask the rest with "X"
                StringBuffer card_name = new StringBuffer(card.name).replace(4, card.name.length() - 4, StringUtils.repeat("X", card.name.length() - 4 - 4));
                viewHolder.nameView.setText(card_name);
            } else {
                viewHolder.nameView.setText(card.name);
            }
            viewHolder.descriptionView.setText(card.description);
            // With no transaction date the text is cleared.
            if (card.hasLastTransactionDate()) {
                viewHolder.dateView.setText(card.getLastTransactionDateStr());
            } else {
                viewHolder.dateView.setText("");
            }
            // Both branches format lastTransactionGallons to two decimals in the default locale.
            // The FleetNet domain labels it as gallons and others as a dollar amount, e.g. 12.5
            // gives "12.50" or "$12.50".
            if ("FleetNet".equalsIgnoreCase(AccountSession.getInstance().getDomain())) {
                viewHolder.amountView.setText(AppUtils.getStringSafe(R.string.gallon_title) + String.format("%.2f", card.lastTransactionGallons));
            } else {
                viewHolder.amountView.setText(AppUtils.getStringSafe(R.string.amount_title) + String.format("$%.2f", card.lastTransactionGallons));
            }
            // The profile's show-tips flag decides whether the row's transaction area is visible
            // or removed from layout.
            if (AppProfile.getInstance().isShowTips()) {
                convertView.findViewById(R.id.transaction).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.transaction).setVisibility(View.GONE);
            }
            // Locked cards show the off icon and unlocked cards the on icon. The switch is
            // disabled and greyed when the session forbids the change a tap would make: unlocking
            // a locked card or locking an unlocked one.
            if (card.isLocked()) {
                if (AccountSession.getInstance().isDisableUnlock()) {
                    setSwitchIcon(this.context, false, viewHolder.activeButton, R.drawable.switch_off);
                } else {
                    setSwitchIcon(this.context, true, viewHolder.activeButton, R.drawable.switch_off);
                }
            } else if (AccountSession.getInstance().isDisableLock()) {
                setSwitchIcon(this.context, false, viewHolder.activeButton, R.drawable.switch_on);
            } else {
                setSwitchIcon(this.context, true, viewHolder.activeButton, R.drawable.switch_on);
            }
            // Set on every bind, so a recycled row's button always refers to the card now shown.
            viewHolder.activeButton.setTag(card);
        }
        return convertView;
    }

    /**
     * Enables or disables the button and sets its icon; a disabled button gets a grey-tinted
     * drawable from greyOutDrawable.
     */
    public static void setSwitchIcon(Context context, boolean enable, ImageButton button, int resourceId) {
        button.setEnabled(enable);
        Drawable drawable = context.getResources().getDrawable(resourceId);
        if (!enable) {
            drawable = greyOutDrawable(drawable);
        }
        button.setImageDrawable(drawable);
    }

    /**
     * A null drawable is returned as null.
     */
    public static Drawable greyOutDrawable(Drawable d) {
        if (d == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the grey filter does not spread to other
        // drawables loaded from the same resource.
        d = d.mutate();
        // SRC_IN paints the icon's shape in an opaque mid grey.
        d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return d;
    }
}
