package com.peldenix.parents;

/**
 * 资源管理类
 * 
 */
public final class R {

	public static final class anim {
		public static final int fade_in=0x7f040000;
		public static final int fade_out=0x7f040001;
		public static final int head_in=0x7f040002;
		public static final int head_out=0x7f040003;
		public static final int hold=0x7f040004;
		/** 语音播放动画 */
		public static final int play_voice_anim=0x7f040005;
		
		public static final int push_bottom_in=0x7f040006;
		
		public static final int push_bottom_out=0x7f040007;
		
		public static final int push_top_in=0x7f040008;
		public static final int push_top_in2=0x7f040009;
		
		public static final int push_top_out=0x7f04000a;
		public static final int push_top_out2=0x7f04000b;
		
		public static final int slide_in_from_left=0x7f04000c;
		
		public static final int slide_in_from_right=0x7f04000d;
		
		public static final int slide_out_to_left=0x7f04000e;
		
		public static final int slide_out_to_right=0x7f04000f;
		
		public static final int svfade_in_center=0x7f040010;
		public static final int svfade_out_center=0x7f040011;
		
		public static final int svslide_in_bottom=0x7f040012;
		public static final int svslide_in_top=0x7f040013;
		
		public static final int svslide_out_bottom=0x7f040014;
		public static final int svslide_out_top=0x7f040015;
		
		public static final int voice_from_icon=0x7f040016;
		public static final int voice_to_icon=0x7f040017;
		
	}

	public static final class array {
		public static final int examine_status_array=0x7f0c0000;
		public static final int leave_status_array=0x7f0c0001;
		public static final int leave_type_array=0x7f0c0003;
		public static final int notice_status_array=0x7f0c0004;
		public static final int string_array_clean=0x7f0c0005;
		public static final int todos_leave_status_array=0x7f0c0002;
		
	}

	public static final class attr {
		public static final int auto_select_effect=0x7f01004a;
		public static final int back_color=0x7f010024;
		public static final int bigEmojiconRows=0x7f01000f;
		public static final int border_color=0x7f01001e;
		public static final int border_width=0x7f01001d;
		public static final int ctsListInitialLetterBg=0x7f01000d;
		public static final int ctsListInitialLetterColor=0x7f01000e;
		public static final int ctsListPrimaryTextColor=0x7f01000a;
		public static final int ctsListPrimaryTextSize=0x7f01000b;
		public static final int ctsListShowSiderBar=0x7f01000c;
		public static final int cur_line_color=0x7f010033;
		public static final int cur_progress=0x7f010026;
		public static final int cur_value=0x7f010031;
		public static final int cursor_color=0x7f010035;
		public static final int cursor_height=0x7f010036;
		public static final int cursor_width=0x7f010037;
		/** Custom conversation list */
		public static final int cvsListPrimaryTextColor=0x7f010004;
		public static final int cvsListPrimaryTextSize=0x7f010007;
		public static final int cvsListSecondaryTextColor=0x7f010005;
		public static final int cvsListSecondaryTextSize=0x7f010008;
		public static final int cvsListTimeTextColor=0x7f010006;
		public static final int cvsListTimeTextSize=0x7f010009;
		public static final int ease_border_color=0x7f01001a;
		public static final int ease_border_width=0x7f010019;
		public static final int emojiconColumns=0x7f010010;
		public static final int gravity=0x7f01004c;
		public static final int itemMargin=0x7f010020;
		public static final int itemSquare=0x7f010022;
		public static final int line_color=0x7f010032;
		public static final int line_height_percent=0x7f010038;
		public static final int line_width=0x7f010039;
		public static final int margin_line=0x7f01003b;
		public static final int max=0x7f01001b;
		public static final int maxProgress=0x7f01002c;
		public static final int max_rpogress=0x7f010025;
		public static final int max_select=0x7f01004b;
		public static final int max_value=0x7f010030;
		public static final int maxs=0x7f010050;
		public static final int min_value=0x7f01002f;
		/** Custom message list */
		public static final int msgListMyBubbleBackground=0x7f010000;
		public static final int msgListOtherBubbleBackground=0x7f010001;
		public static final int msgListShowUserAvatar=0x7f010002;
		public static final int msgListShowUserNick=0x7f010003;
		
		public static final int numColumns=0x7f010011;
		public static final int numRows=0x7f010021;
		public static final int pic_space=0x7f010054;
		public static final int position=0x7f010052;
		public static final int progress=0x7f01001c;
		public static final int progress_bold=0x7f010023;
		
		public static final int pstsDividerColor=0x7f010041;
		public static final int pstsDividerPadding=0x7f010044;
		public static final int pstsIndicatorColor=0x7f01003f;
		public static final int pstsIndicatorHeight=0x7f010042;
		public static final int pstsScrollOffset=0x7f010046;
		public static final int pstsShouldExpand=0x7f010048;
		public static final int pstsTabBackground=0x7f010047;
		public static final int pstsTabPaddingLeftRight=0x7f010045;
		public static final int pstsTextAllCaps=0x7f010049;
		public static final int pstsUnderlineColor=0x7f010040;
		public static final int pstsUnderlineHeight=0x7f010043;
		
		public static final int radius=0x7f010053;
		public static final int roundColor=0x7f010027;
		public static final int roundColors=0x7f01004d;
		public static final int roundProgressColor=0x7f010028;
		public static final int roundProgressColors=0x7f01004e;
		public static final int roundWidth=0x7f010029;
		
		public static final int roundWidths=0x7f01004f;
		public static final int scale_count=0x7f01003c;
		public static final int scale_padding=0x7f01003d;
		public static final int style=0x7f01002e;
		public static final int styles=0x7f010051;
		public static final int switchCloseImage=0x7f010017;
		public static final int switchOpenImage=0x7f010016;
		public static final int switchStatus=0x7f010018;
		public static final int tabNumColumns=0x7f01001f;
		public static final int textColor=0x7f01002a;
		public static final int textIsDisplayable=0x7f01002d;
		public static final int textSize=0x7f01002b;
		public static final int text_color=0x7f010034;
		public static final int text_show_interval=0x7f01003e;
		public static final int text_size=0x7f01003a;
		public static final int titleBarBackground=0x7f010015;
		public static final int titleBarLeftImage=0x7f010013;
		public static final int titleBarRightImage=0x7f010014;
		public static final int titleBarTitle=0x7f010012;
		
	}

	public static final class color {
		public static final int ad=0x7f070061;
		public static final int background_tab_pressed=0x7f070063;
		public static final int baseinfo_text=0x7f070034;
		public static final int be=0x7f07003e;
		public static final int bgColor_overlay=0x7f07006f;
		public static final int bgColor_overlay_black=0x7f070070;
		
		public static final int bgColor_svprogressdefaultview=0x7f070071;
		public static final int bg_color=0x7f07006a;
		public static final int bg_color_deep=0x7f07006b;
		public static final int black=0x7f07005c;
		public static final int black_1=0x7f07005d;
		public static final int black_3=0x7f07005e;
		public static final int black_deep=0x7f070020;
		public static final int black_half=0x7f07006d;
		public static final int blue=0x7f07005f;
		public static final int bottom_bar_normal_bg=0x7f07000f;
		public static final int bottom_text_color_normal=0x7f070010;
		public static final int btn_answer_normal=0x7f070022;
		public static final int btn_answer_pressed=0x7f070021;
		public static final int btn_blue_normal=0x7f070018;
		public static final int btn_blue_pressed=0x7f070019;
		public static final int btn_gray_normal=0x7f070015;
		public static final int btn_gray_pressed=0x7f070017;
		public static final int btn_gray_pressed_status=0x7f070016;
		public static final int btn_green_noraml=0x7f070013;
		public static final int btn_green_pressed=0x7f070014;
		public static final int btn_login_normal=0x7f070001;
		public static final int btn_login_pressed=0x7f070002;
		public static final int btn_logout_normal=0x7f070003;
		public static final int btn_logout_pressed=0x7f070004;
		public static final int btn_pressed_green_solid=0x7f07000b;
		
		public static final int btn_register_normal=0x7f070005;
		public static final int btn_register_pressed=0x7f070006;
		public static final int btn_white_normal=0x7f070011;
		public static final int btn_white_pressed=0x7f070012;
		public static final int comment_select_color=0x7f070067;
		public static final int common_bg=0x7f07000a;
		public static final int common_bottom_bar_normal_bg=0x7f070007;
		public static final int common_bottom_bar_selected_bg=0x7f070008;
		public static final int common_botton_bar_blue=0x7f070009;
		public static final int common_top_bar_blue=0x7f070000;
		public static final int device_item_pressed=0x7f070041;
		public static final int divider_list=0x7f07000c;
		public static final int ecg_but_pre=0x7f070036;
		public static final int ecg_end_bg=0x7f070037;
		public static final int ecg_midcil_bg=0x7f070038;
		public static final int ecg_rest_bg=0x7f070039;
		public static final int ecg_rest_driver=0x7f07003a;
		public static final int ecg_text_but=0x7f070035;
		public static final int emojicon_tab_nomal=0x7f07002a;
		
		public static final int emojicon_tab_selected=0x7f070029;
		public static final int error_item_color=0x7f07000e;
		public static final int f2=0x7f07003d;
		public static final int fc=0x7f07005b;
		public static final int gray_1=0x7f07004f;
		public static final int gray_10=0x7f070058;
		public static final int gray_2=0x7f070050;
		public static final int gray_3=0x7f070051;
		public static final int gray_4=0x7f070052;
		public static final int gray_5=0x7f070053;
		public static final int gray_6=0x7f070054;
		public static final int gray_7=0x7f070055;
		public static final int gray_8=0x7f070056;
		public static final int gray_9=0x7f070057;
		public static final int gray_d5=0x7f070060;
		public static final int gray_normal=0x7f07001c;
		public static final int gray_pressed=0x7f07001b;
		public static final int green_1=0x7f07004d;
		public static final int green_2=0x7f07004e;
		public static final int green_button_pressed=0x7f07002f;
		public static final int grid_state_focused=0x7f07001e;
		public static final int grid_state_pressed=0x7f07001d;
		public static final int holo_blue_bright=0x7f070025;
		public static final int holo_green_light=0x7f070026;
		public static final int holo_orange_light=0x7f070027;
		public static final int holo_red_light=0x7f070028;
		public static final int home_background=0x7f070031;
		public static final int item_click=0x7f070068;
		public static final int list_itease_primary_color=0x7f070024;
		public static final int list_itease_secondary_color=0x7f070023;
		public static final int listview_line=0x7f070033;
		public static final int logout_text_color=0x7f070062;
		public static final int monitor_background=0x7f070032;
		public static final int no_color=0x7f070069;
		public static final int not_seach_dot=0x7f07005a;
		public static final int orange=0x7f07001a;
		public static final int orange_1=0x7f07002c;
		public static final int orange_2=0x7f07004b;
		public static final int orange_3=0x7f07004c;
		public static final int province_line_border=0x7f07006e;
		public static final int radio_text_checked=0x7f070066;
		public static final int radio_text_default=0x7f070065;
		public static final int radiobg=0x7f070064;
		
		public static final int radiobutton_pressed=0x7f07003c;
		public static final int rd_checked_color=0x7f07002e;
		public static final int rd_default_color=0x7f070030;
		public static final int red_1=0x7f070049;
		public static final int red_2=0x7f07004a;
		public static final int roundColor_svprogresshuddefault=0x7f070073;
		
		public static final int roundProgressColor_svprogresshuddefault=0x7f070074;
		public static final int run_bg=0x7f070040;
		public static final int run_driver=0x7f070043;
		public static final int run_line=0x7f070045;
		public static final int run_list_first=0x7f070046;
		
		
		public static final int run_list_h=0x7f070044;
		public static final int run_list_second=0x7f070047;
		public static final int run_list_third=0x7f070048;
		public static final int run_red=0x7f070042;
		public static final int seach_dot=0x7f070059;
		public static final int textColor_svprogresshuddefault_msg=0x7f070072;
		public static final int text_color=0x7f07006c;
		public static final int textview_guanaishezhi_color=0x7f07003f;
		public static final int textview_hint_color=0x7f07003b;
		public static final int top_bar_normal_bg=0x7f07000d;
		public static final int trans=0x7f07002d;
		public static final int voip_interface_text_color=0x7f07001f;
		public static final int white=0x7f07002b;
		
	}

	public static final class dimen {
		public static final int absence_detail_marginTop=0x7f080063;
		public static final int absence_list_item_fontmargin=0x7f08005f;
		public static final int absence_list_item_marginLeft=0x7f08005d;
		public static final int absence_list_item_marginRight=0x7f08005e;
		public static final int absence_listview_height=0x7f08005c;
		public static final int absence_marginLeft=0x7f080060;
		public static final int absence_marginTop=0x7f080061;
		public static final int absence_size_marginTop=0x7f080062;
		public static final int activity_horizontal_margin=0x7f08000b;
		public static final int activity_vertical_margin=0x7f08000c;
		public static final int banner_tab_tvHeight=0x7f080033;
		public static final int call_button_padding_left=0x7f080008;
		public static final int call_button_padding_right=0x7f080009;
		public static final int call_button_padding_vertical=0x7f080007;
		public static final int chat_nick_margin_left=0x7f08000f;
		public static final int chat_nick_text_size=0x7f080010;
		public static final int confirm_button_marginTop=0x7f080052;
		public static final int contacts_expand_marginRight=0x7f080055;
		public static final int contacts_item_headimg_height=0x7f08005b;
		public static final int contacts_item_height=0x7f08005a;
		public static final int contacts_menu_height=0x7f080059;
		public static final int contacts_radioButton_height=0x7f080056;
		public static final int contacts_schoolList_item_height=0x7f080057;
		public static final int contacts_schoolList_item_padding=0x7f080058;
		public static final int contacts_title_height=0x7f080054;
		public static final int describe_height=0x7f080047;
		public static final int dot_default_layout=0x7f08002c;
		public static final int dot_focused_layout=0x7f08002b;
		public static final int dot_margin=0x7f08002d;
		public static final int field_margin_right=0x7f080006;
		public static final int field_textsize=0x7f080005;
		public static final int font_shape=0x7f080049;
		public static final int height_row_weixin=0x7f080002;
		public static final int height_top_bar=0x7f080000;
		public static final int home_icon_size=0x7f080018;
		public static final int hot_comment_marginTop=0x7f08003c;
		public static final int icome_gv_horspace=0x7f080024;
		public static final int icon_margin_left=0x7f080017;
		public static final int image_thumbnail_size=0x7f08000d;
		public static final int image_thumbnail_spacing=0x7f08000e;
		public static final int img_union_marginLeft=0x7f08002f;
		public static final int login_button_marginBottom=0x7f080053;
		public static final int login_button_marginTop=0x7f080051;
		public static final int login_imageview_marginRight=0x7f08004c;
		public static final int login_imageview_marginTop=0x7f08004d;
		public static final int login_lock_marginTop=0x7f080050;
		public static final int login_phone_marginTop=0x7f08004f;
		public static final int login_smileface_marginTop=0x7f08004e;
		public static final int margin_chat_activity=0x7f080004;
		public static final int margintop_svprogresshuddefault_msg=0x7f08006c;
		public static final int menu_listview_item_marginTop=0x7f08003b;
		public static final int menu_listview_item_one_marginTop=0x7f08003d;
		public static final int menu_listview_marginLeft=0x7f08003a;
		public static final int menu_listview_marginTop=0x7f080039;
		public static final int message_schoolList_item_padding=0x7f080065;
		public static final int message_warnList_item_height=0x7f080064;
		public static final int padding_search_bar=0x7f080001;
		public static final int padding_svprogresshuddefault=0x7f080066;
		
		public static final int phone_hint_margin=0x7f08004b;
		public static final int popu_font_margintop=0x7f080048;
		public static final int popwindow=0x7f080029;
		public static final int radius_svprogresshuddefault=0x7f08006a;
		public static final int ranklist_stu_article_img=0x7f08006d;
		public static final int ranklist_stu_article_tv=0x7f08006e;
		public static final int ranklist_stu_small_tv=0x7f080070;
		public static final int ranklist_stu_talk_img=0x7f08006f;
		public static final int ranklist_teacher_article_img=0x7f080071;
		public static final int ranklist_teacher_article_tv=0x7f080072;
		
		public static final int ranklist_time_adapter_item=0x7f080073;
		public static final int rb_padding=0x7f08002a;
		public static final int rdo1=0x7f080011;
		public static final int rdo2=0x7f080012;
		public static final int rdo3=0x7f080013;
		public static final int rdo4=0x7f080014;
		public static final int rdo5=0x7f080015;
		public static final int rdo6=0x7f080016;
		public static final int run_margin_top=0x7f080026;
		public static final int school_icon_size=0x7f080074;
		public static final int search_child_marginBottom=0x7f080045;
		public static final int search_child_marginTop=0x7f080043;
		public static final int search_child_textview_marginTop=0x7f080044;
		public static final int search_edittext_height=0x7f08003e;
		public static final int search_edittext_marginBottom=0x7f080040;
		public static final int search_edittext_marginTop=0x7f08003f;
		public static final int search_group_paddingBottom=0x7f080042;
		public static final int search_group_paddingTop=0x7f080041;
		public static final int search_school_list_item_height=0x7f080046;
		public static final int sidebar_text_size=0x7f08000a;
		public static final int size_avatar=0x7f080003;
		public static final int size_image_bigloading=0x7f080068;
		public static final int size_image_smallloading=0x7f080069;
		public static final int size_minwidth_svprogresshuddefault=0x7f080067;
		public static final int textSize_svprogresshuddefault_msg=0x7f08006b;
		
		
		public static final int text_big=0x7f080023;
		public static final int text_large_size=0x7f08001b;
		public static final int text_midbig_size=0x7f08001c;
		public static final int text_middle_size=0x7f08001d;
		public static final int text_mini_size=0x7f08001f;
		public static final int text_run_big_size=0x7f080025;
		public static final int text_run_js_size=0x7f080021;
		
		public static final int text_run_result_big=0x7f080022;
		public static final int text_small_mini_size=0x7f080020;
		
		public static final int text_small_size=0x7f08001e;
		public static final int text_superlarge_size=0x7f08001a;
		public static final int title_height=0x7f080019;
		
		
		public static final int title_marginLeft=0x7f080027;
		public static final int title_marginRight=0x7f080028;
		public static final int union_banner_height=0x7f080032;
		public static final int union_list_item_imgHeight=0x7f080038;
		public static final int union_list_item_imgWidth=0x7f080037;
		public static final int union_list_item_margin=0x7f080034;
		public static final int union_list_item_marginLeft=0x7f080035;
		
		public static final int union_list_item_marginTop=0x7f080036;
		public static final int union_name_marginLeft=0x7f08002e;
		public static final int union_title_marginLeft=0x7f080030;
		public static final int union_title_marginRight=0x7f080031;
		public static final int userinfo_icon_size=0x7f08004a;
		
	}

	public static final class drawable {
		public static final int about_task_tel=0x7f020000;
		public static final int advert=0x7f020001;
		public static final int album_defalut=0x7f020002;
		public static final int android_phone=0x7f020003;
		public static final int attention=0x7f020004;
		public static final int back=0x7f020005;
		public static final int background_tab=0x7f020006;
		public static final int banner_page_tab_img=0x7f020007;

		public static final int bg=0x7f020008;
		public static final int bg3=0x7f020009;
		public static final int bg_addtask_selector=0x7f02000a;
		public static final int bg_agree_task=0x7f02000b;
		public static final int bg_comment_count=0x7f02000c;
		public static final int bg_comment_text=0x7f02000d;
		public static final int bg_comments_dowm=0x7f02000e;
		public static final int bg_congratulated=0x7f02000f;
		public static final int bg_dream_tab=0x7f020010;
		public static final int bg_dream_tab_two=0x7f020011;
		public static final int bg_edit_change=0x7f020012;
		public static final int bg_hint_mask=0x7f020013;
		public static final int bg_hot_comment=0x7f020014;
		public static final int bg_identify=0x7f020015;
		public static final int bg_infomation_top=0x7f020016;
		public static final int bg_leveled=0x7f020017;
		public static final int bg_leveled_riband=0x7f020018;
		public static final int bg_line=0x7f020019;
		public static final int bg_line_2=0x7f02001a;
		public static final int bg_more_menu_bg=0x7f02001b;
		public static final int bg_movie_add_shoot=0x7f02001c;
		public static final int bg_news_left_shape=0x7f02001d;
		public static final int bg_news_right_shape=0x7f02001e;
		public static final int bg_overlay_gradient=0x7f02001f;
		public static final int bg_ranklist_selector=0x7f020020;
		public static final int bg_recommendations=0x7f020021;
		public static final int bg_recommendations_false=0x7f020022;
		public static final int bg_red_circular_shape=0x7f020023;
		public static final int bg_respond_task=0x7f020024;
		public static final int bg_reward=0x7f020025;
		public static final int bg_round_shape=0x7f020026;
		public static final int bg_search=0x7f020027;
		public static final int bg_share=0x7f020028;
		public static final int bg_star_selector=0x7f020029;
		public static final int bg_svprogresshuddefault=0x7f02002a;
		public static final int bg_task_receipt_shape=0x7f02002b;
		public static final int bg_task_received_agree=0x7f02002c;
		public static final int bg_tasktype_selected=0x7f02002d;
		public static final int bg_translucent_shape=0x7f02002e;
		public static final int bg_union_default=0x7f02002f;
		public static final int bg_union_details_back=0x7f020030;
		public static final int bg_union_details_bottom=0x7f020031;
		public static final int bg_union_details_round=0x7f020032;
		public static final int blank_task_icon=0x7f020033;
		
		
		public static final int blue=0x7f020034;
		public static final int btn_add_contact=0x7f020035;
		public static final int btn_add_picture=0x7f020036;
		public static final int btn_approve=0x7f020037;
		public static final int btn_change_icon_selector=0x7f020038;
		public static final int btn_change_phone_selector=0x7f020039;
		
		
		public static final int btn_clear_terms=0x7f02003a;
		public static final int btn_common_selector=0x7f02003b;
		public static final int btn_deject=0x7f02003c;
		public static final int btn_delete1=0x7f02003d;
		public static final int btn_delete2=0x7f02003e;
		public static final int btn_down=0x7f02003f;
		public static final int btn_dream_pull=0x7f020040;
		public static final int btn_examine_agree_share=0x7f020041;
		public static final int btn_examine_refusal=0x7f020042;
		
		
		public static final int btn_faxiaoxi=0x7f020043;
		public static final int btn_fazuopin=0x7f020044;
		public static final int btn_font=0x7f020045;
		public static final int btn_fuyi=0x7f020046;
		public static final int btn_get=0x7f020047;
		
		public static final int btn_get_select=0x7f020048;
		public static final int btn_jujue=0x7f020049;
		public static final int btn_makephone=0x7f02004a;
		public static final int btn_movement_search_selector=0x7f02004b;
		public static final int btn_movement_selector=0x7f02004c;
		public static final int btn_notice_parent=0x7f02004d;
		public static final int btn_notice_student=0x7f02004e;
		public static final int btn_notice_work=0x7f02004f;
		public static final int btn_open_album_selector=0x7f020050;
		public static final int btn_release_d=0x7f020051;
		
		public static final int btn_release_h=0x7f020052;
		public static final int btn_release_pic_d=0x7f020053;
		public static final int btn_release_pic_p=0x7f020054;
		public static final int btn_release_pic_selector=0x7f020055;
		public static final int btn_release_text_d=0x7f020056;
		public static final int btn_release_text_p=0x7f020057;
		public static final int btn_release_text_selector=0x7f020058;
	}

}
