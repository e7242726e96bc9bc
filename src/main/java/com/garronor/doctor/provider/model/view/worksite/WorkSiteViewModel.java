/*
 * Flattens worksite data into a single position-indexed list of rows. getItemCount,
 * getItemViewType, getItem and getItemSpace each walk the same three optional sections in the same
 * order: one navigation row, the offline block (a title, each clinic followed by its feature rows,
 * then an add row) and the online block (a title plus one row per module). A section whose list is
 * null or empty by ValueUtils.isEmpty adds no rows, so all four methods must be changed together
 * when the layout changes. onWorkSite supplies cells and modules and onOfflines the clinics, in
 * either order.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * Description: 工作室视图模型
 */
public class WorkSiteViewModel {

    /**
     * Row types returned by getItemViewType; TYPE_CLINIC_PIC marks a clinic whose recommendation
     * is set, TYPE_CLINIC_ITEM a feature row.
     */
    public static final int TYPE_NAVIGATION = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CLINIC = 2;
    public static final int TYPE_PIC = 3;
    public static final int TYPE_CLINIC_ADD = 4;
    public static final int TYPE_MODULE = 5;
    public static final int TYPE_CLINIC_ITEM = 6;
    public static final int TYPE_CLINIC_PIC = 7;
    public static final int TYPE_TITLE2 = 8;

    private List<Navigation> cells;
    private List<OfflineViewModel> offlines;

    private List<Module> modules;

    public WorkSiteViewModel() {

    }

    /**
     * Copies the three list references, so both view models share the same list objects.
     */
    public WorkSiteViewModel(WorkSiteViewModel viewModel) {

        this.cells = viewModel.cells;
        this.offlines = viewModel.offlines;
        this.modules = viewModel.modules;
    }

    public WorkSiteViewModel(WorkSite workSite) {

        onWorkSite(workSite);
    }

    public WorkSiteViewModel(List<OfflineViewModel> viewModel) {

        onOfflines(viewModel);
    }

    public void onWorkSite(WorkSite workSite) {

        // A null work site clears cells and modules but leaves offlines untouched.
        if (workSite == null) {
            cells = null;
            modules = null;
            return;
        }

        this.cells = workSite.getQuicks();
        this.modules = workSite.getModules();
    }

    public void onOfflines(List<OfflineViewModel> offlines) {

        this.offlines = offlines;
    }

    public List<Navigation> getCells() {
        return cells;
    }

    /**
     * Example: cells present, two clinics with 2 and 0 features, 3 modules gives 1 + (1 + 3 + 1 +
     * 1) + (3 + 1) = 11 rows.
     */
    public int getItemCount() {
        int count = 0;
        if (!ValueUtils.isEmpty(cells)) {
            count++;
        }

        if (!ValueUtils.isEmpty(offlines)) {
            count++;
            for (OfflineViewModel viewModel : offlines) {
                count += viewModel.getFeatureCount() + 1;
            }

            count++;
        }

        if (!ValueUtils.isEmpty(modules)) {
            count += modules.size() + 1;
        }

        return count;
    }

    public int getItemViewType(int pos) {
        int i;
        int res = -1;
        int count = 0;

        if (!ValueUtils.isEmpty(cells)) {
            count++;
        }

        if (pos < count) {
            return TYPE_NAVIGATION;
        }

        if (!ValueUtils.isEmpty(offlines)) {
            // For the 11-row example, index 1 is the offline title, 2 clinic A, 3 and 4 its
            // features, 5 clinic B, 6 the add row, 7 the online title and 8 to 10 the modules.
            i = ++count;
            if (pos < i) {
                return TYPE_TITLE;
            }

            for (OfflineViewModel viewModel : offlines) {

                i = ++count;
                if (pos < i) {
                    return viewModel.getClinicRecommend() != null ? TYPE_CLINIC_PIC : TYPE_CLINIC;
                } else {
                    // After the clinic row, count moves past its feature rows; for pos 4 in the
                    // example count goes 3 then 5, and 4 < 5 yields TYPE_CLINIC_ITEM.
                    count += viewModel.getFeatureCount();
                }

                if (pos < count) {
                    return TYPE_CLINIC_ITEM;
                }
            }

            i = ++count;
            if (pos < i) {
                return TYPE_CLINIC_ADD;
            }
        }

        if (!ValueUtils.isEmpty(modules)) {
            i = ++count;
            if (pos < i) { // 线上工作室 title
                return TYPE_TITLE2;
            }

            for (Module module : modules) {
                i = ++count;
                if (pos < i) {
                    return module.getShowType() == Module.TYPE_PIC ? TYPE_PIC : TYPE_MODULE;
                }
            }
            // Reached only when pos lies past every module row; positions up to modules.size()
            // beyond that still report TYPE_MODULE, larger ones fall through to -1.
            if (pos < count + modules.size()) {
                return TYPE_MODULE;
            }
        }

        return res;
    }

    /**
     * The cast is unchecked: T must match the row, being the cells list for navigation, a String
     * for the three title and add rows, an OfflineViewModel, a Clinic.Feature or a Module,
     * otherwise the ClassCastException surfaces at the caller; positions past the last row give
     * null.
     */
    public <T> T getItem(int pos) {
        int i;
        int count = 0;

        if (!ValueUtils.isEmpty(cells)) {
            count++;
        }

        if (pos < count) {
            return (T) cells;
        }

        if (!ValueUtils.isEmpty(offlines)) {
            i = ++count;
            if (pos < i) {
                return (T) "线下工作室";
            }

            for (OfflineViewModel viewModel : offlines) {
                i = ++count;
                if (pos < i) {
                    return (T) viewModel;
                } else if (pos < (count + viewModel.getFeatureCount())) {
                    // pos - count is the feature's index within its clinic; at clinic A, count is
                    // 3, so pos 3 and 4 map to features 0 and 1.
                    return (T) viewModel.getFeature(pos - count);
                } else {
                    count += viewModel.getFeatureCount();
                }
            }

            i = ++count;
            if (pos < i) {
                return (T) "新的执业地点";
            }
        }

        if (!ValueUtils.isEmpty(modules)) {
            i = ++count;
            if (pos < i) { // 线上工作室 title
                return (T) "线上工作室";
            }
            for (Module module : modules) {

                i = ++count;

                if (pos < i) {
                    return (T) module;
                }
            }
        }

        return null;
    }

    public int getItemSpace(int pos) {
        int i;
        int count = 0;

        if (!ValueUtils.isEmpty(cells)) {
            count++;
        }

        if (pos < count) {
            return 30;
        }

        if (!ValueUtils.isEmpty(offlines)) {
            i = ++count;
            if (pos < i) {
                return 2;
            }
            // Feature rows are counted before the clinic row here; in the example positions 2 and
            // 3 give 2, position 4 gives 10, position 5 gives 2 because clinic B is the last, and
            // the add row at 6 gives 30.
            for (int j = 0; j < offlines.size(); j++) {
                count += offlines.get(j).getFeatureCount();
                if (pos < count) {
                    return 2;
                }

                i = ++count;
                if (pos < i) {
                    return (j + 1) == offlines.size() ? 2 : 10;
                }

            }
            i = ++count;
            if (pos < i) {
                return 30;
            }
        }

        if (!ValueUtils.isEmpty(modules)) {

            i = ++count;
            if (pos < i) {
                return 2;
            }

            // i becomes the index one past the second-to-last module row, so every module except
            // the last gets 10; in the example positions 8 and 9 give 10, while position 10 falls
            // through to 0.
            i = i + modules.size() - 1;
            if (pos < i) {
                return 10;
            }

        }

        return 0;
    }

}
