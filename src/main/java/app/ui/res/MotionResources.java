/*
 * Lists int identifiers for animator and motion resources as static final fields, with no methods.
 * Eight of the twenty fields are blank finals assigned in the static initializer, so reads of them
 * go through the class at run time. The other twelve are constant expressions copied into callers
 * when those callers compile.
 */
package app.ui.res;

public final class MotionResources {

    /**
     * Values start at 2130837504 and rise with the alphabetical order of names. The blank finals
     * take 2130837505–2130837506, 2130837513–2130837516 and 2130837528–2130837529 in that
     * sequence.
     */
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    /**
     * The four interpolator ids are consecutive, 2130837513 to 2130837516, in the order line1
     * head, line1 tail, line2 head, line2 tail. No field here uses 2130837507 to 2130837512.
     */
    public static final int linear_indeterminate_line1_head_interpolator;
    public static final int linear_indeterminate_line1_tail_interpolator;
    public static final int linear_indeterminate_line2_head_interpolator;
    public static final int linear_indeterminate_line2_tail_interpolator;
    public static final int mtrl_btn_state_list_anim = 2130837517;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837518;
    public static final int mtrl_card_state_list_anim = 2130837519;
    public static final int mtrl_chip_state_list_anim = 2130837520;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837522;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837523;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837524;
    public static final int mtrl_extended_fab_state_list_animator = 2130837525;
    public static final int mtrl_fab_hide_motion_spec = 2130837526;
    public static final int mtrl_fab_show_motion_spec = 2130837527;
    /**
     * This field and the next are blank finals that receive the two highest values in the class,
     * 2130837528 and 2130837529.
     */
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Every blank final declared above must be assigned exactly once in this block; an omitted
        // or repeated assignment is a compile error.
        design_fab_hide_motion_spec = 2130837505;
        design_fab_show_motion_spec = 2130837506;
        linear_indeterminate_line1_head_interpolator = 2130837513;
        linear_indeterminate_line1_tail_interpolator = 2130837514;
        linear_indeterminate_line2_head_interpolator = 2130837515;
        linear_indeterminate_line2_tail_interpolator = 2130837516;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
        mtrl_fab_transformation_sheet_expand_spec = 2130837529;
    }
}
