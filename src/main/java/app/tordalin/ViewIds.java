/*
 * Holds named int constants, one per public static final field, with no methods and no state. Each
 * value is a compile-time constant that javac copies into every class reading it, so callers must
 * be recompiled to see a changed value. Values ascend in declaration order from 2131296315 to
 * 2131297382, in runs with gaps between them, so ids must be taken by name rather than computed
 * from a neighbour.
 */
package app.tordalin;

/**
 * Final with only static members, so there is nothing to instantiate or override.
 */
public final class ViewIds {
    /**
     * From action0 through action_mode_close_button the values run without a gap from 2131296315
     * to 2131296331; the next entry skips 2131296332, which ends the run.
     */
    public static final int action0=2131296315;
    public static final int action_bar=2131296316;
    public static final int action_bar_activity_content=2131296317;
    public static final int action_bar_container=2131296318;
    public static final int action_bar_root=2131296319;
    public static final int action_bar_spinner=2131296320;
    public static final int action_bar_subtitle=2131296321;
    public static final int action_bar_title=2131296322;
    public static final int action_container=2131296323;
    public static final int action_context_bar=2131296324;
    public static final int action_divider=2131296325;
    public static final int action_image=2131296326;
    public static final int action_menu_divider=2131296327;
    public static final int action_menu_presenter=2131296328;
    public static final int action_mode_bar=2131296329;
    public static final int action_mode_bar_stub=2131296330;
    public static final int action_mode_close_button=2131296331;
    public static final int action_text=2131296333;
    public static final int actions=2131296334;
    public static final int activity_chooser_view_content=2131296335;
    public static final int add=2131296343;
    public static final int alertTitle=2131296367;
    public static final int async=2131296376;
    public static final int blocking=2131296394;
    public static final int bottom=2131296399;
    public static final int buttonPanel=2131296427;
    public static final int cancel_action=2131296457;
    public static final int checkbox=2131296477;
    public static final int chronometer=2131296485;
    public static final int close=2131296491;
    public static final int contentPanel=2131296499;
    public static final int custom=2131296513;
    public static final int customPanel=2131296514;
    public static final int decor_content_parent=2131296522;
    public static final int default_activity_button=2131296523;
    public static final int edit_query=2131296554;
    public static final int end=2131296556;
    public static final int end_padder=2131296557;
    public static final int expand_activities_button=2131296582;
    public static final int expanded_menu=2131296583;
    public static final int feedback=2131296588;
    public static final int forever=2131296613;
    /**
     * The four numbered names are consecutive, so within this run framelayout_3 equals
     * framelayout_1 plus 2, that is 2131296625.
     */
    public static final int framelayout_1=2131296623;
    public static final int framelayout_2=2131296624;
    public static final int framelayout_3=2131296625;
    public static final int framelayout_4=2131296626;
    public static final int glide_custom_view_target_tag=2131296631;
    public static final int gone=2131296633;
    public static final int home=2131296648;
    public static final int icon=2131296652;
    public static final int icon_gif=2131296653;
    public static final int icon_group=2131296654;
    public static final int image=2131296661;
    public static final int info=2131296740;
    public static final int invisible=2131296742;
    public static final int italic=2131296743;
    /**
     * iv_feedback at 2131296770 and iv_rate at 2131296773 are three apart, so the iv_ names do not
     * form one unbroken run.
     */
    public static final int iv_feedback=2131296770;
    public static final int iv_rate=2131296773;
    public static final int iv_rate_close=2131296774;
    /**
     * The five iv_star_ values are consecutive, so iv_star_n equals 2131296774 plus n for n from 1
     * to 5; for example, n = 4 gives 2131296778.
     */
    public static final int iv_star_1=2131296775;
    public static final int iv_star_2=2131296776;
    public static final int iv_star_3=2131296777;
    public static final int iv_star_4=2131296778;
    public static final int iv_star_5=2131296779;
    public static final int iv_tap_reminder=2131296780;
    public static final int iv_title_suggestions=2131296781;
    public static final int iv_title_thanks=2131296782;
    /**
     * iy_feedback and iy_rate take 2131296783 and 2131296784, right after iv_title_thanks, and
     * differ from iv_feedback and iv_rate.
     */
    public static final int iy_feedback=2131296783;
    public static final int iy_rate=2131296784;
    public static final int left=2131296794;
    /**
     * line1 and line3 sit at 2131296806 and 2131296808 with 2131296807 skipped.
     */
    public static final int line1=2131296806;
    public static final int line3=2131296808;
    public static final int listMode=2131296817;
    public static final int list_item=2131296819;
    public static final int media_actions=2131296917;
    public static final int message=2131296920;
    public static final int multiply=2131296954;
    public static final int none=2131296976;
    public static final int normal=2131296977;
    /**
     * The three notification_ names take consecutive values 2131296978 to 2131296980.
     */
    public static final int notification_background=2131296978;
    public static final int notification_main_column=2131296979;
    public static final int notification_main_column_container=2131296980;
    public static final int packed=2131296998;
    public static final int panel=2131297000;
    public static final int parent=2131297002;
    public static final int parentPanel=2131297003;
    public static final int percent=2131297011;
    public static final int progress_circular=2131297043;
    public static final int progress_horizontal=2131297044;
    public static final int radio=2131297049;
    public static final int rate=2131297052;
    public static final int rate_now=2131297055;
    public static final int rate_text=2131297056;
    public static final int right=2131297073;
    public static final int right_icon=2131297076;
    public static final int right_side=2131297079;
    public static final int rl=2131297083;
    public static final int screen=2131297097;
    public static final int scrollIndicatorDown=2131297101;
    public static final int scrollIndicatorUp=2131297102;
    public static final int scrollView=2131297103;
    /**
     * The ten search_ names from search_badge to search_voice_btn run without a gap from
     * 2131297106 to 2131297115.
     */
    public static final int search_badge=2131297106;
    public static final int search_bar=2131297107;
    public static final int search_button=2131297108;
    public static final int search_close_btn=2131297109;
    public static final int search_edit_frame=2131297110;
    public static final int search_go_btn=2131297111;
    public static final int search_mag_icon=2131297112;
    public static final int search_plate=2131297113;
    public static final int search_src_text=2131297114;
    public static final int search_voice_btn=2131297115;
    public static final int select_dialog_listview=2131297127;
    public static final int shortcut=2131297137;
    public static final int spacer=2131297157;
    public static final int split_action_bar=2131297163;
    public static final int spread=2131297164;
    public static final int spread_inside=2131297165;
    public static final int src_atop=2131297167;
    public static final int src_in=2131297168;
    public static final int src_over=2131297169;
    /**
     * star1 to star5 are a second consecutive set, 2131297171 to 2131297175, with values different
     * from iv_star_1 to iv_star_5, so a lookup by star number must choose one set.
     */
    public static final int star1=2131297171;
    public static final int star2=2131297172;
    public static final int star3=2131297173;
    public static final int star4=2131297174;
    public static final int star5=2131297175;
    public static final int star_layout=2131297176;
    public static final int start=2131297178;
    public static final int status_bar_latest_event_content=2131297184;
    public static final int submenuarrow=2131297188;
    public static final int submit_area=2131297189;
    public static final int tabMode=2131297197;
    public static final int tag_transition_group=2131297205;
    /**
     * text and text2 are two apart, 2131297213 and 2131297215.
     */
    public static final int text=2131297213;
    public static final int text2=2131297215;
    public static final int textSpacerNoButtons=2131297217;
    public static final int textSpacerNoTitle=2131297218;
    public static final int time=2131297241;
    public static final int title=2131297244;
    public static final int titleDividerNoCustom=2131297245;
    public static final int title_template=2131297246;
    public static final int top=2131297252;
    public static final int topPanel=2131297253;
    public static final int txt_title=2131297307;
    public static final int uniform=2131297339;
    public static final int up=2131297341;
    /**
     * The last two values are 2131297381 and 2131297382, all below Integer.MAX_VALUE and above the
     * largest DrawableIds value, 2131231576.
     */
    public static final int wrap=2131297381;
    public static final int wrap_content=2131297382;
}
