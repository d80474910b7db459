package com.peldenix.parents;

public final class R {
	public static final class string {
		public static final int title_activity_publish = 0x7f090273;

		public static final int xlistview_footer_hint_normal = 0x7f0901fa;//被拉动到最后时的文字提示
		public static final int xlistview_footer_hint_ready = 0x7f0901fb;//拉动后松开的文字提示

		public static final int xlistview_header_hint_loading = 0x7f0901f8;//刷新时的文字提示
		public static final int xlistview_header_hint_normal = 0x7f0901f6;//下拉刷新时的文字提示
		public static final int xlistview_header_hint_ready = 0x7f0901f7;//释放刷新时的文字提示
		public static final int xlistview_header_last_time = 0x7f0901f9;  //刷新页面时间

		public static final int str_chat = 0x7f0901e3;
		public static final int str_message = 0x7f09021d;
		public static final int str_groupChat = 0x7f09021e;
		public static final int str_warn = 0x7f09021f;
		public static final int str_exchange = 0x7f090220;
		public static final int str_reset_password = 0x7f090223;

		public static final int str_enter = 0x7f090271;
		public static final int str_help = 0x7f09026e;
	
		public static final int str_checked_titile_hint = 0x7f09019d;
		public static final int str_checked_content_hint = 0x7f09019e;
		public static final int str_send = 0x7f0901bb;
		public static final int str_cancel = 0x7f0901ba;

		public static final int str_comment = 0x7f0901b5;
		public static final int str_details = 0x7f0901b4;

		public static final int str_complete = 0x7f090213;//完成选择
		public static final int str_interest = 0x7f0901c8;
		public static final int str_select_type = 0x7f090263;//选择类型

		public static final int str_input_comment = 0x7f0901b6;

		public static final int str_email = 0x7f0901d6;

		public static final int str_open_album = 0x7f0901d7;
		public static final int str_taken = 0x7f0901d8;
		public static final int str_select = 0x7f0901d9;
		public static final int str_you_phone = 0x7f0901da;

		public static final int str_photos = 0x7f0901c2;
		public static final int str_read_setting = 0x7f0901c3;

		public static final int str_hot_comment = 0x7f0901bc;
		public static final int str_latest_comment = 0x7f0901bd;

		public static final int unexpand = 0x7f0901bf;
		public static final int str_huge = 0x7f0901c7;
		public static final int str_large = 0x7f0901c6;
		public static final int str_middle = 0x7f0901c5;
		public static final int str_small = 0x7f0901c4;

		public static final int str_save_hoto = 0x7f0901c1;

		//tabName
		public static final int str_union_page = 0x7f0901a1;
		public static final int str_message_page = 0x7f0901a3;
		public static final int str_interest_page = 0x7f0901a2;
		public static final int str_mine_page = 0x7f0901a4;
		public static final int str_school_page = 0x7f0901a5;
		public static final int str_topteacher_page = 0x7f0901a6;
		public static final int str_contacts_page = 0x7f0901a7;

		//title
		public static final int str_union_title = 0x7f0901a8;
		public static final int str_interest_title = 0x7f0901a9;
		public static final int str_mine_title = 0x7f0901aa;
		public static final int str_school_title = 0x7f0901ab;
		public static final int str_topteacher_title = 0x7f0901ac;

		//昵称/头像、修改资料
		public static final int str_sex = 0x7f0901d3;
		public static final int str_birthday = 0x7f0901d4;
		public static final int str_nick_name = 0x7f0901d1;
		public static final int str_logout = 0x7f0901e0;
		public static final int str_change_phone = 0x7f0901dc;
		public static final int str_setting = 0x7f0901cc;

		public static final int str_incon = 0x7f0901d0;

		public static final int sure_to_empty_this = 0x7f0900b6;
		public static final int temporary_does_not = 0x7f0900c2;
		public static final int the_current_group = 0x7f09009d;
		public static final int you_are_group = 0x7f09009c;
		public static final int unable_to_get_loaction = 0x7f09008f;
		public static final int the_current_network = 0x7f0900ce;

		public static final int user_name = 0x7f09006a;
		public static final int unable_to_connect = 0x7f090073;
		
		public static final int voice = 0x7f09002a;
		public static final int video = 0x7f09002c;
		public static final int voice_call = 0x7f090030;
		
		//弹出提示
		public static final int toast_no_support = 0x7f09011c;
		public static final int toast_nick_not_isnull = 0x7f090120;
		
		
		public static final int toast_updatenick_success = 0x7f090124;
		public static final int toast_updatenick_fail = 0x7f090125;
		public static final int toast_updatephoto_success = 0x7f090126;
		public static final int toast_updatephoto_fail = 0x7f090127;
		
		//登录
		public static final int str_userinfo=0x7f0901ce;
		public static final int str_phone=0x7f0901cf;
		public static final int str_login=0x7f0901cd;
		
		
		//修改手机号
		public static final int str_check_phone=0x7f0901de;
		public static final int str_changes_phone=0x7f0901df;
		public static final int str_chat_history=0x7f09024d;
		public static final int str_msg_remind=0x7f0901e1;
		public static final int str_disturb=0x7f0901e2;

		public static final int str_feedback=0x7f0901e4;
		public static final int str_update=0x7f0901e5;
		public static final int str_copyright=0x7f0901e9;
		public static final int str_copyright_english=0x7f0901ea;
		public static final int str_license=0x7f0901e8;
		public static final int str_login_btn=0x7f0901eb;
		public static final int str_login_confirm_btn=0x7f0901ec;
		public static final int str_login_first_txt=0x7f0901ed;
		public static final int str_login_updatePwd_txt=0x7f0901ee;
		public static final int str_teacher= 0x7f0901f0;
		public static final int str_student= 0x7f0901f1;
		public static final int str_parent=0x7f0901f3;
		public static final int str_children=0x7f0901f2;
		public static final int str_replace_icon=0x7f0901f5;
		public static final int str_change_icon=0x7f0901f4;
		
		//发布公告
		public static final int str_sending_noticce=0x7f090212;
		public static final int str_send_notice=0x7f09020f;
		public static final int str_myinterest=0x7f090206;
		public static final int str_revocation=0x7f090207;
		public static final int str_transmit=0x7f090205;
		public static final int str_next=0x7f090204;
		public static final int str_changestate=0x7f090203;
		public static final int str_editor= 0x7f090202;
		public static final int str_save=0x7f090200;
		public static final int str_finish= 0x7f0901ff;
		
		public static final int str_comment_copy= 0x7f0901fd;
		public static final int str_comment_del=0x7f0901fe;
		
		public static final int str_comment_up= 0x7f0901fc;

		public static final int str_revoke= 0x7f09023a;
		public static final int str_validation= 0x7f090239;
		public static final int str_judge= 0x7f090230;
		
		public static final int str_leave= 0x7f090210;
		public static final int str_to= 0x7f090231;
		public static final int str_leave_context= 0x7f090232;
		public static final int str_leave_time= 0x7f090226;//请假时间
		public static final int str_leave_type= 0x7f090225;
		public static final int str_personal_leave= 0x7f090227;
		public static final int str_sick_leave= 0x7f090228;
		public static final int str_funeral_leave= 0x7f09022d;
		public static final int str_wedding_leave= 0x7f09022b;
		public static final int str_maternity_leave= 0x7f09022c;	
		public static final int str_send_leave= 0x7f090224;	
		
		public static final int str_start_time= 0x7f09022e;
		public static final int str_stop_time= 0x7f09022f;
		
		
		//edit
		public static final int str_notice_edit_hint=0x7f090218;
		public static final int str_notice_title= 0x7f090217;
		public static final int str_notice_content_hint=0x7f090219;
		public static final int str_receiver= 0x7f090215;
		public static final int str_myschool=0x7f09020c;
		public static final int str_my_collect= 0x7f09020b;
		public static final int str_my_comment= 0x7f09020d;	
		public static final int str_my_notice= 0x7f090234;
				
		public static final int str_nursery=0x7f090257;
		public static final int str_primary_school=0x7f090258;
		public static final int str_other=0x7f09025b;
		public static final int str_middle_school=0x7f090259;

		public static final int str_clear_chat_history=0x7f09024a;
		public static final int str_public_phone=0x7f09024b;
		public static final int str_submit=0x7f09024c;
		public static final int str_confirm=0x7f09021a;
		
		public static final int str_privacy=0x7f090247;
		public static final int str_sound=0x7f090248;
		public static final int str_shake=0x7f090249;
		public static final int str_clear_terms=0x7f09025c;
		public static final int str_change_password=0x7f090253;
		public static final int str_check_update=0x7f09024e;
		public static final int str_update_hint=0x7f09024f;
		public static final int str_secure=0x7f090252;
		public static final int str_region=0x7f090256;
		public static final int str_province=0x7f090254;
		public static final int str_city=0x7f090255;
		public static final int str_checked_time_hint=0x7f090244;
		public static final int str_checked_leavecontext_hint=0x7f090243;
		
		public static final int str_default_count=0x7f090260;
		public static final int str_notice_list_title=0x7f09023b;
		public static final int str_female=0x7f09023f;
		public static final int str_male=0x7f09023e;
		public static final int str_default=0x7f09023d;
		public static final int str_checked_endtime_hint=0x7f090242;
		public static final int str_checked_starttime_hint=0x7f090241;
		public static final int str_checked_recipient_hint=0x7f090240;
		
		public static final int str_checked_notice_context_hint=0x7f090246;
		public static final int str_checked_notice_title_hint=0x7f090245;
		public static final int str_blank_collect=0x7f090265;
		public static final int str_blank_hotcomment=0x7f09026c;
		public static final int str_blank_newscomment=0x7f09026d;
		public static final int str_join=0x7f09026a;

		public static final int str_bind_phone=0x7f0901dd;
		public static final int str_blank_comment=0x7f090267;
		public static final int str_blank_examine=0x7f090269;
		public static final int str_blank_interest=0x7f090266;
		public static final int str_blank_news=0x7f090264;
		public static final int str_blank_resele=0x7f090268;
		public static final int str_blank_seach=0x7f09026b;
		public static final int str_down_photo=0x7f090250;
		public static final int str_high_school=0x7f09025a;
		public static final int str_myabsence=0x7f0901c9;
		public static final int str_name=0x7f0901d2;
		public static final int str_open_video=0x7f09019b;
		public static final int str_original=0x7f09020e;
		public static final int str_raw_image=0x7f090251;
		public static final int str_receive=0x7f090235;
		public static final int str_reconsider=0x7f090238;
		public static final int str_refusal=0x7f090237;
		public static final int str_relese_news=0x7f09025e;
		public static final int str_taken_video=0x7f09019c;
		public static final int text_ack_msg=0x7f090000;
		public static final int text_delivered_msg=0x7f090001;
		public static final int title_user_profile=0x7f090117;
		public static final int update_black_list=0x7f09012c;
		public static final int update_black_list_failed=0x7f09012f;
		public static final int update_contact_list=0x7f09012b;
		public static final int update_contact_list_failed=0x7f09012e;
		public static final int update_groups=0x7f09012d;
		public static final int update_groups_failed=0x7f090130;
		public static final int user_card=0x7f09000e;
		public static final int voice_prefix=0x7f09002f;
		public static final int yangshengqi=0x7f090046;
	}

	public static final class style {

		public static final int MyDialogStyle = 0x7f0a000e;
		public static final int bottom_line_edit_text_style = 0x7f0a0014;
		public static final int infomation_bottom_line_style= 0x7f0a0020;
		public static final int infomation_button_style=0x7f0a001e;
		public static final int infomation_top_line_style=0x7f0a001f;
		public static final int Theme_AudioDialog = 0x7f0a0015;
		public static final int foodRatingBar=0x7f0a0025;
		public static final int HeadScale = 0x7f0a0012;
		public static final int MyAlertDialog = 0x7f0a000f;
		public static final int MyDialogStyleBottom = 0x7f0a0010;
		public static final int MyDialogStyleTop = 0x7f0a0011;
		public static final int nornal_style=0x7f0a000d;
		public static final int loadingDialogStyle = 0x7f0a0018;
		public static final int Theme_AppStartLoad = 0x7f0a0016;
		public static final int Theme_AppStartLoadTranslucent = 0x7f0a0017;
		
		public static final int Anim_style = 0x7f0a000a;
		public static final int Anim_style2 = 0x7f0a000b;
		
		public static final int dot_style=0x7f0a001c;
		public static final int devide_line_eee=0x7f0a0013;
	   public static final int title_style=0x7f0a001b;
		public static final int main_tab_button_style = 0x7f0a001a;

		public static final int AppTheme = 0x7f0a0000;

		public static final int AppBaseTheme=0x7f0a0019;

		public static final int Activity_MyDialog = 0x7f0a001d;
		public static final int AlertActivity_AlertStyle = 0x7f0a0023;
		public static final int AnimBottom = 0x7f0a0006;
		public static final int AnimFade = 0x7f0a0004;
		public static final int AnimFade2 = 0x7f0a0005;
		public static final int AnimHead = 0x7f0a0009;
		public static final int AnimTop = 0x7f0a0007;
		public static final int AnimTop2 = 0x7f0a0008;
		public static final int chat_content_date_style = 0x7f0a0001;
		public static final int chat_text_date_style = 0x7f0a0003;
		public static final int chat_text_name_style = 0x7f0a0002;
		public static final int horizontal_slide = 0x7f0a000c;
		public static final int search_school_checktext_style = 0x7f0a0024;
		public static final int userinfo_line_style = 0x7f0a0021;
		public static final int userinfo_vertical_line_style = 0x7f0a0022;
	}

	public static final class styleable {
		public static final int ArcMenu_position = 0;
		public static final int ArcMenu_radius = 1;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int EaseChatMessageList_msgListShowUserNick = 3;
		public static final int EaseCircleImageView_ease_border_color = 1;
		public static final int EaseCircleImageView_ease_border_width = 0;
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchStatus = 2;
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int RoundProgressBar_maxProgress = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int SVCircleProgressBar_maxs = 3;
		public static final int SVCircleProgressBar_position = 5;
		public static final int SVCircleProgressBar_radius = 6;
		public static final int SVCircleProgressBar_roundColors = 0;
		public static final int SVCircleProgressBar_roundProgressColors = 1;
		public static final int SVCircleProgressBar_roundWidths = 2;
		public static final int SVCircleProgressBar_styles = 4;
		public static final int SeekCircle_max = 0;
		public static final int SeekCircle_progress = 1;
		public static final int TabGridLayout_itemMargin = 1;
		public static final int TabGridLayout_itemSquare = 3;
		public static final int TabGridLayout_numRows = 2;
		public static final int TabGridLayout_tabNumColumns = 0;
		public static final int TagFlowLayout_auto_select_effect = 0;
		public static final int TagFlowLayout_gravity = 2;
		public static final int TagFlowLayout_max_select = 1;
		public static final int attr_roundprogress_back_color = 1;
		public static final int attr_roundprogress_cur_progress = 3;
		public static final int attr_roundprogress_max_rpogress = 2;
		public static final int attr_roundprogress_progress_bold = 0;
		public static final int multy_pic_view_pic_space = 0;
		public static final int rules_cur_line_color = 4;
		public static final int rules_cur_value = 2;
		public static final int rules_cursor_color = 6;
		public static final int rules_cursor_height = 7;
		public static final int rules_cursor_width = 8;
		public static final int rules_line_color = 3;
		public static final int rules_line_height_percent = 9;
		public static final int rules_line_width = 10;
		public static final int rules_margin_line = 12;
		public static final int rules_max_value = 1;
		public static final int rules_min_value = 0;
		public static final int rules_scale_count = 13;
		public static final int rules_scale_padding = 14;
		public static final int rules_text_color = 5;
		public static final int rules_text_show_interval = 15;
		public static final int rules_text_size = 11;
		public static final int[] ArcMenu = {2130772050, 2130772051};
		public static final int[] CircleImageView = {2130771997, 2130771998};
		public static final int[] EaseChatExtendMenu = {2130771985};
		public static final int[] EaseChatMessageList = {2130771968, 2130771969, 2130771970, 2130771971};
		public static final int[] EaseCircleImageView = {2130771993, 2130771994};
		public static final int[] EaseContactList = {2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
		public static final int[] EaseConversationList = {2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
				2130771977};
		public static final int[] EaseEmojiconMenu = {2130771983, 2130771984};
		public static final int[] EaseSwitchButton = {2130771990, 2130771991, 2130771992};
		public static final int[] EaseTitleBar = {2130771986, 2130771987, 2130771988, 2130771989};
		public static final int[] PagerSlidingTabStrip = {2130772031, 2130772032, 2130772033, 2130772034, 2130772035,
				2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041};
		public static final int[] RoundProgressBar = {2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
				2130772012, 2130772013, 2130772014};
		public static final int[] SVCircleProgressBar = {2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
				2130772050, 2130772051};
		public static final int[] SeekCircle = {2130771995, 2130771996};
		public static final int[] TabGridLayout = {2130771999, 2130772000, 2130772001, 2130772002};
		public static final int[] TagFlowLayout = {2130772042, 2130772043, 2130772044};
		public static final int[] attr_roundprogress = {2130772003, 2130772004, 2130772005, 2130772006};
		public static final int[] multy_pic_view = {2130772052};
		public static final int[] rules = {2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
				2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028,
				2130772029, 2130772030};
	}

	
}
