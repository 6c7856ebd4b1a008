/*
 * Holds the views of a patient row and provides formatPatientName, which builds a display name
 * from a patient's name parts and masks it when the PRIVATE_SWITCH preference is on.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellania.scancode.model.PatientInfo;

import recycler.RecyclerViewHolder;
import recycler.SwipeListener;
import app.scancode.settings.AppSettings;
import org.apache.commons.lang3.StringUtils;
import a1.MessageFormatter;

public final class PatientInfoHolder extends RecyclerViewHolder {
  
  public SwipeListener patientAvatarHolder;
  public PatientInfo patientInfo;
  public TextView nameText;
  public TextView genderText;
  public TextView ageText;
  public TextView bedNoText;
  public TextView roomNoText;
  public ImageView genderIcon;
  public TextView patientNameTextView;
  public LinearLayout patientInfoLayout;
  public ImageView expandIcon;

  public PatientInfoHolder(View view) {
    super(view);
  }

  public static String formatPatientName(PatientInfo patient){
    String name = "";
    // If either the first or the last name is blank, the other is used alone.
    if (StringUtils.isBlank(patient.getFirstName())) {
      name = patient.getLastName();
    }else if (StringUtils.isBlank(patient.getLastName())){
      name = patient.getFirstName();
    } else {
      char[] nearName = patient.getFirstName().toCharArray();
      boolean flag = false;
      // Any CJK ideograph (range 4E00–9FA5) in the first name switches to joining last, middle and
      // first name with no spaces.
      for (int i = 0; i < nearName.length; i++) {
        String temp = String.valueOf(nearName[i]);
        if (temp.matches("[\u4E00-\u9FA5]")) {
          flag = true;
          break;
        }
      }
      if (flag) {
        name = patient.getLastName() + patient.getMidName() + patient.getFirstName();
      } else {
        // Otherwise the parts are joined last, middle, first with single spaces, and the middle
        // part is left out when blank.
        if (StringUtils.isBlank(patient.getMidName())) {
          name = (patient.getLastName() + " " + patient.getFirstName()).trim();
        } else {
          name = (patient.getLastName() + " " + patient.getMidName() + " " + patient.getFirstName()).trim();
        }
      }
    }
    // The preference defaults to off, so names are shown in full unless it has been set.
    boolean isSetPrivacyENABLE = AppSettings.instance.preferences.getBoolean("PRIVATE_SWITCH", false);
    if (isSetPrivacyENABLE) {
      // Names of up to one character stay as they are. Two characters keep the first, so "AB"
      // becomes "A*". Three keep the first and last, so "ABC" becomes "A*C".
      switch (name.length()) {
        case 0:
        case 1:
          break;
        case 2:
          name = name.charAt(0) + "*";
          break;
        case 3:
          name = name.charAt(0) + "*" + name.charAt(2);
          break;
        default: {
          // 保留首尾字符，中间用*替换
          int count = name.length() - 2;
          if (count < 0) {
            throw new IllegalArgumentException(MessageFormatter.format(count, "count is negative: "));
          }
          String stars = "*";
          if (count == 0) {
            stars = "";
          } else if (count != 1) {
            if (1 > Integer.MAX_VALUE / count) {
              throw new OutOfMemoryError("Repeating 1 bytes String " + count
                  + " times will produce a String exceeding maximum size.");
            }
            StringBuilder starBuilder = new StringBuilder(count);
            for (int i = 0; i < count; i++) {
              starBuilder.append("*");
            }
            stars = starBuilder.toString();
          }
          name = name.charAt(0) + stars + name.charAt(name.length() - 1);
        }
      }
    }
    return name;
  }
}
