/*
 * Orders the app's sorted lists with one Comparator whose selector, fixed at construction, picks
 * the rule: location fields compared in turn, a name, an index or a volume. Each element is cast
 * to the type its selector expects.
 */
package sorting;

import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionBottleInfo;
import com.wellania.scancode.model.GravityInfusionLiquidType;

import java.util.Comparator;

/**
 * One comparator for the app's sorted lists, chosen by selector: 1 devices of the device code map
 * screen, 2 devices of the device list screen (both by facility, department, room, then bed),
 * 4 additions by name, 5 liquid types by index, 6 bottles by volume.
 */
public final class SortComparator implements Comparator<Object> {
    public final int selector;

    public SortComparator(int selector) {
        this.selector = selector;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (selector) {
            case 1:
            case 2:
                // Selectors 1 and 2 share one rule; a list holding any other type throws
                // ClassCastException at the cast.
                return compareLocation((DeviceInfo) o1, (DeviceInfo) o2);
            case 4:
                return compareText(((GravityInfusionAdditionInfo) o1).getName(), ((GravityInfusionAdditionInfo) o2).getName());
            case 5:
                return Integer.compare(((GravityInfusionLiquidType) o1).getIndex(), ((GravityInfusionLiquidType) o2).getIndex());
            case 6:
                return Float.compare(((GravityInfusionBottleInfo) o1).getSpecification_ml(), ((GravityInfusionBottleInfo) o2).getSpecification_ml());
            default:
                // Selector 3 and any unlisted value call every pair equal, and Java's list sort is
                // stable, so the list keeps its order.
                return 0;
        }
    }

    /**
     * A field is compared only while all earlier ones tie; two devices in the same facility and
     * department are ordered by room before bed is looked at.
     */
    private static int compareLocation(DeviceInfo d1, DeviceInfo d2) {
        int result = compareText(d1.getFacility(), d2.getFacility());
        if (result == 0) {
            result = compareText(d1.getDepartment(), d2.getDepartment());
        }
        if (result == 0) {
            result = compareText(d1.getRoomNo(), d2.getRoomNo());
        }
        if (result == 0) {
            result = compareText(d1.getBedNo(), d2.getBedNo());
        }
        return result;
    }

    // null sorts as an empty text
    private static int compareText(String s1, String s2) {
        // compareTo goes character by character and is case-sensitive, so room "10" sorts before
        // "9".
        return (s1 == null ? "" : s1).compareTo(s2 == null ? "" : s2);
    }
}
