/*
 * Builds a full-width selection dialog pinned to the bottom of the screen, whose title, list and
 * Confirm action depend on a type code: 3 lists addition options, 1 lists liquid types and 2 lists
 * bottle options. Each type reads its choices from the gravity infusion options held by the shared
 * BindingSession, sorts them with a SortComparator mode and hands them to a list adapter shown in
 * the RecyclerView. Confirm is wired to a listener that holds both the adapter and this dialog, so
 * choices reach the config only when Confirm is pressed. Cancel gets a listener built with code 7
 * and this dialog.
 */
package app.scancode.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.ui.InfusionListAdapter;
import app.device.ui.ScanListAdapter;
import actions.ActionClickListener;
import sorting.SortComparator;
import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionOptions;
import logging.AppLogger;
import app.scancode.session.BindingSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The four public view fields are set in the constructor from the inflated layout, and they stay
 * null when the type code is rejected.
 */
public final class CheckBoxDialog extends AlertDialog {
    public Button cancelButton;
    public Button confirmButton;
    public RecyclerView recyclerView;
    public TextView titleView;

    // type 1: liquid type, 2: amount, 3: additions
    public CheckBoxDialog(Context context, int i) {
        super(context);
        // A type outside 1..3 is logged and the constructor returns before any layout is inflated,
        // so the dialog has no content view, no title and no button listeners.
        if (i < 1 || i > 3) {
            AppLogger.error("CheckBoxDialog", "CheckBoxDialog type error");
            return;
        }
        View inflate = getLayoutInflater().inflate(R.layout.layout_checkbox_dialog, null);
        setView(inflate);
        Window window = getWindow();
        if (window != null) {
            // Clearing the decor padding and making the background transparent lets the layout's
            // own drawing fill the window edge to edge. The window matches the parent's width,
            // wraps its content's height and is anchored at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(attributes);
        }
        this.cancelButton = (Button) inflate.findViewById(R.id.btn_cancel);
        this.confirmButton = (Button) inflate.findViewById(R.id.btn_confirm);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_checkbox_title);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Null options are tolerated: every branch then skips loading choices but still sets its
        // adapter, so the dialog opens with an empty list.
        GravityInfusionOptions gravityInfusionOptions = BindingSession.instance.gravityInfusionOptions;
        if (i == 3) {
            this.titleView.setText(ScanCodeApp.instance.getResources().getString(R.string.additions_setting));
            Context context2 = getContext();
            // additionItems receives the offered additions and items the current choices. Both
            // start as empty lists, so the adapter never holds null lists, even when the options
            // are null.
            ScanListAdapter scanListAdapter = new ScanListAdapter(2);
            ArrayList arrayList = new ArrayList();
            scanListAdapter.additionItems = arrayList;
            scanListAdapter.items = new ArrayList();
            scanListAdapter.context = context2;
            if (gravityInfusionOptions != null) {
                // Comparator mode 4 orders the offered additions, which are then copied into the
                // adapter's additionItems list in that order.
                Collections.sort(gravityInfusionOptions.getAdditionInfoList(), new SortComparator(4));
                List<GravityInfusionAdditionInfo> additionInfoList = gravityInfusionOptions.getAdditionInfoList();
                if (!arrayList.isEmpty()) {
                    arrayList.clear();
                }
                arrayList.addAll(additionInfoList);
                // items receives a copy of the additions already chosen in the edited config, so
                // ticks reach the config only on Confirm. With null options it stays an empty list.
                scanListAdapter.items = new ArrayList(BindingSession.instance.editingGravityConfig.getAdditonList());
            }
            this.recyclerView.setAdapter(scanListAdapter);
            // The additions branch uses GenericClickListener with code 0, because
            // ConfirmDismissListener takes an InfusionListAdapter and this branch holds a
            // ScanListAdapter.
            this.confirmButton.setOnClickListener(new GenericClickListener(this, scanListAdapter, 0));
        } else if (i == 1) {
            this.titleView.setText(ScanCodeApp.instance.getResources().getString(R.string.drug_liquid_type));
            InfusionListAdapter infusionListAdapter = new InfusionListAdapter(1);
            if (gravityInfusionOptions != null) {
                List liquidTypeList = gravityInfusionOptions.getLiquidTypeList();
                // Liquid types are sorted with comparator mode 5 before they become the adapter's
                // items.
                Collections.sort(liquidTypeList, new SortComparator(5));
                infusionListAdapter.setItems(liquidTypeList);
            }
            this.recyclerView.setAdapter(infusionListAdapter);
            this.confirmButton.setOnClickListener(new ConfirmDismissListener(this, infusionListAdapter, 0));
        } else if (i == 2) {
            this.titleView.setText(ScanCodeApp.instance.getResources().getString(R.string.amount));
            InfusionListAdapter infusionListAdapter2 = new InfusionListAdapter(1);
            if (gravityInfusionOptions != null) {
                // Routing the bottle options through a HashSet drops entries that are equal by
                // equals and hashCode, so two equal bottle entries show as one row. The set's
                // unordered iteration is then replaced by the comparator mode 6 sort.
                ArrayList arrayList2 = new ArrayList(new HashSet(gravityInfusionOptions.getBottleInfoList()));
                Collections.sort(arrayList2, new SortComparator(6));
                infusionListAdapter2.setItems(arrayList2);
            }
            this.recyclerView.setAdapter(infusionListAdapter2);
            // This passes mode 1 where the liquid-type branch passes 0. ConfirmDismissListener
            // takes the same steps for both values.
            this.confirmButton.setOnClickListener(new ConfirmDismissListener(this, infusionListAdapter2, 1));
        } else {
            AppLogger.error("CheckBoxDialog", "CheckBoxDialog type error");
        }
        // The cancel listener is attached for every accepted type code, but it is never reached
        // when the constructor returned early.
        this.cancelButton.setOnClickListener(new ActionClickListener(7, this));
    }
}
