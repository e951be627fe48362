/*
 * A table of 37 named int identifiers, each held in a public static final field and filled in by
 * the static initializer below when the class is first initialized. The fields are blank finals
 * assigned in a static block rather than constant initializers, so they are not compile-time
 * constants. The compiler therefore does not copy their values into other classes. Each read goes
 * through the field itself, and the first read triggers class initialization.
 */
package android.support.v7.b;

/**
 * Fields are declared in alphabetical order, and their values rise in the same order. The abc_
 * names take 2130968576 through 2130968600. The notification_, select_dialog_ and support_ names
 * take 2130968609 through 2130968620. Because of the gap between the runs, a value cannot be
 * worked out from a field's position; it has to be looked up in the block below.
 */
public final class i {
	public static final int abc_action_bar_title_item;
	public static final int abc_action_bar_up_container;
	public static final int abc_action_bar_view_list_nav_layout;
	public static final int abc_action_menu_item_layout;
	public static final int abc_action_menu_layout;
	public static final int abc_action_mode_bar;
	public static final int abc_action_mode_close_item_material;
	public static final int abc_activity_chooser_view;
	public static final int abc_activity_chooser_view_list_item;
	public static final int abc_alert_dialog_button_bar_material;
	public static final int abc_alert_dialog_material;
	public static final int abc_dialog_title_material;
	public static final int abc_expanded_menu_layout;
	public static final int abc_list_menu_item_checkbox;
	public static final int abc_list_menu_item_icon;
	public static final int abc_list_menu_item_layout;
	public static final int abc_list_menu_item_radio;
	public static final int abc_popup_menu_item_layout;
	public static final int abc_screen_content_include;
	public static final int abc_screen_simple;
	public static final int abc_screen_simple_overlay_action_mode;
	public static final int abc_screen_toolbar;
	public static final int abc_search_dropdown_item_icons_2line;
	public static final int abc_search_view;
	public static final int abc_select_dialog_material;
	/**
	 * The second run of values starts here at 2130968609, eight above the last abc_ value of
	 * 2130968600.
	 */
	public static final int notification_media_action;
	public static final int notification_media_cancel_action;
	public static final int notification_template_big_media;
	public static final int notification_template_big_media_narrow;
	public static final int notification_template_lines;
	public static final int notification_template_media;
	public static final int notification_template_part_chronometer;
	public static final int notification_template_part_time;
	public static final int select_dialog_item_material;
	public static final int select_dialog_multichoice_material;
	public static final int select_dialog_singlechoice_material;
	public static final int support_simple_spinner_dropdown_item;
	static {
		// Assignments here follow no particular order. The language requires each blank final to
		// be assigned exactly once in this block, so a new field needs both a declaration above
		// and one assignment here, or the class will not compile.
		abc_screen_content_include = 2130968594;
		abc_alert_dialog_material = 2130968586;
		abc_action_bar_view_list_nav_layout = 2130968578;
		abc_activity_chooser_view_list_item = 2130968584;
		abc_popup_menu_item_layout = 2130968593;
		abc_search_dropdown_item_icons_2line = 2130968598;
		abc_dialog_title_material = 2130968587;
		abc_screen_toolbar = 2130968597;
		abc_list_menu_item_layout = 2130968591;
		notification_template_part_time = 2130968616;
		notification_template_media = 2130968614;
		abc_action_bar_title_item = 2130968576;
		abc_expanded_menu_layout = 2130968588;
		notification_media_cancel_action = 2130968610;
		notification_template_part_chronometer = 2130968615;
		abc_action_menu_layout = 2130968580;
		abc_screen_simple = 2130968595;
		select_dialog_item_material = 2130968617;
		select_dialog_multichoice_material = 2130968618;
		abc_action_bar_up_container = 2130968577;
		abc_alert_dialog_button_bar_material = 2130968585;
		notification_media_action = 2130968609;
		abc_action_mode_bar = 2130968581;
		notification_template_big_media_narrow = 2130968612;
		abc_action_mode_close_item_material = 2130968582;
		abc_screen_simple_overlay_action_mode = 2130968596;
		abc_list_menu_item_icon = 2130968590;
		abc_search_view = 2130968599;
		abc_action_menu_item_layout = 2130968579;
		abc_list_menu_item_radio = 2130968592;
		select_dialog_singlechoice_material = 2130968619;
		notification_template_lines = 2130968613;
		support_simple_spinner_dropdown_item = 2130968620;
		abc_select_dialog_material = 2130968600;
		abc_activity_chooser_view = 2130968583;
		notification_template_big_media = 2130968611;
		abc_list_menu_item_checkbox = 2130968589;
	}
}
