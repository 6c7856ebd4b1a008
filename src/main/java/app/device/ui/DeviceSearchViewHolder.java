/*
 * Row holder for the device search list; DeviceSearchAdapter fills every view field after
 * construction and sets keyword before each bind. clearValues and highlightMatch both assume those
 * views are set.
 */
package app.device.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellania.scancode.R;

import recycler.RecyclerViewHolder;

import org.apache.commons.lang3.StringUtils;

public final class DeviceSearchViewHolder extends RecyclerViewHolder {
    public TextView bedNoView;
    public String keyword;
    public TextView snCodeView;
    public TextView deviceCodeView;
    public TextView deviceNameView;
    public TextView facilityView;
    public TextView departmentView;
    public TextView roomNoView;
    public DeviceSearchViewHolder(View itemView) {
        super(itemView);
    }
    public final void clearValues(){
        snCodeView.setText("");
        deviceCodeView.setText("");
        deviceNameView.setText("");
        facilityView.setText("");
        departmentView.setText("");
        roomNoView.setText("");
        bedNoView.setText("");
    }
    // Shows the entry with the first case-insensitive match of the keyword coloured
    public static void highlightMatch(TextView textView, String entry, String keyword) {
        // With no keyword nothing is coloured, and an empty or null entry is shown as two spaces.
        if(StringUtils.isEmpty(keyword)){
            if (StringUtils.isEmpty(entry))
                textView.setText("  ");
            else
                textView.setText(entry);
            return;
        }
        // From here on a null entry throws.
        final String upperCaseEntry = entry.toUpperCase();
        final String upperCaseKeyword = keyword.toUpperCase();
        // Both sides are upper-cased so the search ignores case; the index is then applied to the
        // original entry. Example: entry "Ward 3B" and keyword "3b" give index 5 and colour
        // characters 5 and 6.
        int matchIndex = upperCaseEntry.indexOf(upperCaseKeyword);
        if (matchIndex < 0) {
            textView.setText(entry);
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(entry);
        ForegroundColorSpan style = new ForegroundColorSpan(textView.getContext().getColor(R.color.edit_box_error_bg_color));
        ssb.setSpan(style, matchIndex, matchIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }
}
