package com.norvoria.android;

public final class R {

	/**
	 * 声音资源
	 * 
	 *
	 */
	public static final class raw {
		/**扫码*/
		public static final int beep = 2131034112;
		/**运动json字符串*/
		public static final int sport_task_json = 2131034113;
	}

	/**
	 * 主题
	 * 
	 *
	 */
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int dialogProgressStyle = 0x7f0a0002;
        public static final int PopuAnimationDown = 0x7f0a0003;
        public static final int MyCheckBox = 0x7f0a0004;
        public static final int dialog_full_title = 0x7f0a0005;
        public static final int MyListAnimation = 0x7f0a0006;
	}
	
	/**
	 * styleable属性
	 * 
	 *
	 */
	public static final class styleable {
		public static final int[] NiceSpinner = { 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018 };
		public static final int NiceSpinner_arrowTint = 0;
		public static final int NiceSpinner_hideArrow = 1;
		public static final int NiceSpinner_backgroundSelector = 2;
		public static final int NiceSpinner_textTint = 3;
		
		public static final int[] CircleImageView = { 0x7f01000e, 0x7f01000f, 0x7f010010 };
		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_overlay = 2;
		
		public static final int[] numberCircleView = {0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014};
		public static final int numberCircleView_circleBgColor = 0;
		public static final int numberCircleView_text = 1;
		public static final int numberCircleView_textColor = 2;
		public static final int numberCircleView_textSize = 3;
		
		public static final int[] PercentLayout_Layout = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                0x7f01000c, 0x7f01000d
        };
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_maxHeightPercent = 11;
        public static final int PercentLayout_Layout_layout_maxWidthPercent = 10;
        public static final int PercentLayout_Layout_layout_minHeightPercent = 13;
        public static final int PercentLayout_Layout_layout_minWidthPercent = 12;
        public static final int PercentLayout_Layout_layout_textSizePercent = 9;
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        
        
        public static final int[] PullToRefresh = {0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c};
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_mode = 3;
	}

	/**
	 * attr属性
	 * 
	 *
	 */
	public static final class attr {
		public static final int layout_widthPercent = 0x7f010000;
		public static final int layout_heightPercent = 0x7f010001;
		public static final int layout_marginPercent = 0x7f010002;
		public static final int layout_marginLeftPercent = 0x7f010003;
		public static final int layout_marginTopPercent = 0x7f010004;
		public static final int layout_marginRightPercent = 0x7f010005;
		public static final int layout_marginBottomPercent = 0x7f010006;
		public static final int layout_marginStartPercent = 0x7f010007;
		public static final int layout_marginEndPercent = 0x7f010008;
		public static final int layout_textSizePercent = 0x7f010009;
		public static final int layout_maxWidthPercent = 0x7f01000a;
		public static final int layout_maxHeightPercent = 0x7f01000b;
		public static final int layout_minWidthPercent = 0x7f01000c;
		public static final int layout_minHeightPercent = 0x7f01000d;
		public static final int border_width = 0x7f01000e;
		public static final int border_color = 0x7f01000f;
		public static final int border_overlay = 0x7f010010;
		public static final int circleBgColor = 0x7f010011;
		public static final int text = 0x7f010012;
		public static final int textColor = 0x7f010013;
		public static final int textSize = 0x7f010014;
		public static final int arrowTint = 0x7f010015;
		public static final int hideArrow = 0x7f010016;
		public static final int backgroundSelector = 0x7f010017;
		public static final int textTint = 0x7f010018;
		public static final int adapterViewBackground = 0x7f010019;
		public static final int headerBackground = 0x7f01001a;
		public static final int headerTextColor = 0x7f01001b;
		public static final int mode = 0x7f01001c;
	}

	/**
	 * 字符串
	 * 
	 *
	 */
	public static final class string {
		public static final int address = 0x7f090000;
		public static final int app_name = 0x7f090001;
		public static final int platformNo = 0x7f090002;
		public static final int channelsNo = 0x7f090003;
		public static final int tip = 0x7f090004;
		public static final int cancel = 0x7f090005;
		public static final int retry = 0x7f090006;
		public static final int sure = 0x7f090007;
		public static final int pull_to_refresh_pull_label = 0x7f090008;
		public static final int pull_to_refresh_release_label = 0x7f090009;
		public static final int pull_to_refresh_tap_label = 0x7f09000a;
		public static final int pull_to_refresh_refreshing_label = 0x7f09000b;
		public static final int balance_account = 0x7f09000c;
		public static final int activity_account = 0x7f09000d;
		public static final int pull_to_pay_success = 0x7f09000e;
	}

	/**
	 * dimen维度
	 * 
	 *
	 */
	public static final class dimen {
		/**3个个数颜色那个框的维度*/
		public static final int three_grid_unit = 0x7f070000;
		/**一个半个数颜色那个框的维度*/
		public static final int one_and_a_half_grid_unit = 0x7f070001;
	}

	/**
	 * 颜色
	 * 
	 *
	 */
	public static final class color {
		/**白色*/
		public static final int white = 0x7f060000;
		/**白色边框*/
		public static final int wheelview_line_border = 0x7f060001;
		/**扫码页底部功能按钮文字颜色*/
		public static final int activity_scancode_layout_bottom_text_color_selector = 0x7f060002;
		/**主页底部tab文字颜色*/
		public static final int main_activity_bottom_tab_text_color_selector = 0x7f060003;
		/**标题栏右边文字颜色*/
		public static final int top_title_right_text_color_selector = 0x7f060004;
	}
	
	/**
	 * id
	 * 
	 *
	 */
	public static final class id {
        public static final int pullDownFromTop = 0x7f080007;
        public static final int pullUpFromBottom = 0x7f080008;

        public static final int foodimages_popupwindow_layout_top = 0x7f080051;
        public static final int decode = 0x7f080000;
        public static final int decode_failed = 0x7f080001;
        public static final int decode_succeeded = 0x7f080002;
        public static final int quit = 0x7f080003;
        public static final int restart_preview = 0x7f080004;
        public static final int return_scan_result = 0x7f080005;
        /**返回*/
        public static final int foodimage_popupwindow_go_back = 0x7f080052;
        /**分类相册GridView*/
        public static final int foodimage_popupwindow_gridview = 0x7f080053;
        /**底部文件夹那条*/
        public static final int foodimages_popupwindow_layout_bottom = 0x7f080054;
        /**图像分类相册*/
        public static final int foodimage_popupwindow_imagefolder = 0x7f080055;
        /**分类相册文字提示*/
        public static final int foodimage_popupwindow_imagefolder_textview = 0x7f080056;
        /**添加到订单按钮*/
        public static final int foodimage_popupwindow_done = 0x7f080057;
        
        public static final int activity_scancode_layout_capture_container = 0x7f0800d5;
        public static final int activity_scancode_layout_surfaceview = 0x7f0800d4;
        public static final int activity_scancode_layout_capture_mask_top = 0x7f0800d6;
        public static final int activity_scancode_layout_scan_crop_view = 0x7f0800d7;
        public static final int activity_scancode_layout_capture_mask_bottom = 0x7f0800d8;
        public static final int activity_scancode_layout_capture_mask_right = 0x7f0800d9;
        public static final int activity_scancode_layout_capture_mask_left = 0x7f0800da;
        /**扫码盒子那个line*/
        public static final int activity_scancode_layout_scancode_box_line_iv = 0x7f0800db;
        
        /**顶部标题栏*/
        public static final int activity_scancode_layout_top_title_bar_rl = 0x7f0800dc;        
        /**顶部标题栏返回按钮*/
        public static final int activity_scancode_layout_top_title_bar_back_ib = 0x7f0800dd;
        /**扫码页描述文字*/
        public static final int activity_scancode_layout_description_tv = 0x7f0800de;
        /**扫码页手电筒按钮*/
        public static final int activity_scancode_layout_bottom_light_tv = 0x7f0800df;
        /**扫码页手动输入按钮*/
        public static final int activity_scancode_layout_bottom_input_tv = 0x7f0800e0;
        
        public static final int main_activity_layout_bottom_bar_ll = 0x7f080060;
        /**主页主体内容*/
        public static final int main_activity_layout_content = 0x7f08005f;
        /**主页底部tab group*/
        public static final int main_activity_layout_bottom_tab_rg = 0x7f080061;
        /**主页底部tab home*/
        public static final int main_activity_layout_bottom_tab_home_rb = 0x7f080062;
        /**主页底部tab我的空间*/
        public static final int main_activity_layout_bottom_tab_myspace_rb = 0x7f080063;
        /**主页底部扫码按钮*/
        public static final int activity_main_layout_bottom_tab_scancode_iv = 0x7f080064;

        public static final int fragment_home_layout_top_bar_message_icon = 0x7f080156;
        public static final int fragment_home_layout_top_bar_message_tips = 0x7f080157;
        public static final int fragment_home_layout_top_bar_serceh_icon = 0x7f080158;
        public static final int fragment_home_layout_vp = 0x7f080159;
        public static final int fragment_home_layout_vp_points = 0x7f08015a;
        public static final int fragment_home_gridview_item_layout_icon_iv = 0x7f080154;
        public static final int fragment_home_gridview_item_layout_name_tv = 0x7f080155;
        public static final int fragment_home_gridview_item_layout_receive_clothing_icon_iv = 0x7f08015b;
        public static final int fragment_home_gridview_item_layout_get_clothes_icon_iv = 0x7f08015c;
        public static final int fragment_home_gridview_item_layout_get_clothes_tv = 0x7f08015d;
        public static final int fragment_home_gridview_item_layout_home_icon_iv = 0x7f08015e;
        public static final int fragment_home_gridview_item_layout_home_tv = 0x7f08015f;
        public static final int fragment_home_gridview_item_layout_history_icon_iv = 0x7f080160;
        public static final int fragment_home_gridview_item_layout_member_icon_iv = 0x7f080161;
        public static final int fragment_home_gridview_item_layout_statistics_icon_iv = 0x7f080162;
        public static final int fragment_home_gridview_item_layout_send_wash_icon_iv = 0x7f080236;
        public static final int fragment_home_gridview_item_layout_send_wash_tv = 0x7f080237;
        public static final int fragment_home_gridview_item_layout_hanging_icon_iv = 0x7f080238;
        public static final int fragment_home_gridview_item_layout_batch_delivery_icon_iv = 0x7f080239;
        public static final int fragment_home_gridview_item_layout_batch_hang_icon_iv = 0x7f08023a;
        public static final int fragment_home_gridview_item_layout_marketing_icon_iv = 0x7f08023b;
        public static final int fragment_myspace_username_tv = 0x7f080163;
        public static final int fragment_myspace_phonenum_tv = 0x7f080164;
        public static final int fragment_myspace_change_password_rl = 0x7f080165;
        public static final int fragment_myspace_soft_update_rl = 0x7f080166;
        public static final int fragment_myspace_login_out_rl = 0x7f080167;
        public static final int fragment_myspace_clothes_manage_rl = 0x7f08023c;
        
        public static final int activity_login_layout_username_et = 0x7f08005b;
        public static final int activity_login_layout_password_et = 0x7f08005c;
        public static final int activity_login_layout_select_area_tv = 0x7f08005d;
        public static final int activity_login_layout_login_btn = 0x7f08005e;
        
        public static final int activity_inputcode_layout_top_title_bar_back_iv = 0x7f080058;
        public static final int activity_inputcode_layout_sure_tv = 0x7f080059;
        public static final int activity_inputcode_layout_barcode_et = 0x7f08005a;
        
        public static final int activity_add_clothes_layout_back_iv = 0x7f080009;
        public static final int activity_add_clothes_layout_clothe_type_tv = 0x7f08000a;
        public static final int activity_add_clothes_layout_clothe_type_btn = 0x7f08000b;
        public static final int activity_add_clothes_layout_clothe_brand_et = 0x7f08000c;
        public static final int activity_add_clothes_layout_clothe_brand_btn = 0x7f08000d;
        public static final int activity_add_clothes_layout_clothe_color_et = 0x7f08000e;
        public static final int activity_add_clothes_layout_clothe_color_btn = 0x7f08000f;
        public static final int activity_add_clothes_layout_clothe_defect_et = 0x7f080010;
        public static final int activity_add_clothes_layout_clothe_defect_btn = 0x7f080011;
        public static final int activity_add_clothes_layout_price_type_tv = 0x7f080012;
        public static final int activity_add_clothes_layout_price_type_btn = 0x7f080013;
        public static final int activity_add_clothes_layout_other_et = 0x7f080014;
        public static final int activity_add_clothes_layout_other_btn = 0x7f080015;
        public static final int activity_add_clothes_layout_price_et = 0x7f080016;
        public static final int activity_add_clothes_layout_upload_img_ll = 0x7f080017;
        public static final int activity_add_clothes_layout_add_img_iv = 0x7f080018;
        public static final int activity_add_clothes_layout_save_btn = 0x7f080019;
        
        public static final int activity_batch_delivery_layout_back_iv = 0x7f08001a;
        public static final int activity_batch_delivery_layout_all_or_cancel_tv = 0x7f08001b;
        public static final int activity_batch_delivery_layout_clothes_type_tv = 0x7f08001c;
        public static final int activity_batch_delivery_layout_clothes_type_ns = 0x7f08001d;
        public static final int activity_batch_delivery_layout_search_btn = 0x7f08001e;
        public static final int activity_batch_delivery_layout_listview = 0x7f08001f;
        public static final int activity_batch_delivery_layout_sure_btn_rl = 0x7f080020;
        public static final int activity_batch_delivery_layout_sure_btn = 0x7f080021;
        
        public static final int activity_batch_hangpoint_layout_back_iv = 0x7f080022;
        public static final int activity_batch_hangpoint_layout_rack_ll = 0x7f080023;
        public static final int activity_batch_hangpoint_layout_rack_ns = 0x7f080024;
        public static final int activity_batch_hangpoint_layout_input_et = 0x7f080025;
        public static final int activity_batch_hangpoint_layout_sure_btn = 0x7f080026;
        public static final int activity_batch_hangpoint_layout_content_tv = 0x7f080027;
        
        public static final int activity_market_layout_back_iv = 0x7f080065;
        public static final int activity_market_layout_activity_manage_ll = 0x7f080066;
        public static final int activity_market_layout_promotion_manage_ll = 0x7f080067;
        public static final int activity_market_layout_recharge_manage_ll = 0x7f080068;
        
        public static final int activity_order_detail_layout_back_iv = 0x7f080069;
        public static final int activity_order_detail_layout_print_tv = 0x7f08006a;
        public static final int activity_order_detail_layout_upload_img_ll = 0x7f08006c;
        public static final int activity_order_detail_layout_upload_img_hs = 0x7f08006b;
        public static final int activity_order_detail_layout_default_img_iv = 0x7f08006d;
        public static final int activity_order_detail_layout_order_num_tv = 0x7f08006e;
        public static final int activity_order_detail_layout_order_status_tv = 0x7f08006f;
        public static final int activity_order_detail_layout_querycode_tv = 0x7f080070;
        public static final int activity_order_detail_layout_price_tv = 0x7f080071;
        public static final int activity_order_detail_layout_create_time_tv = 0x7f080073;
        public static final int activity_order_detail_layout_order_type_tv = 0x7f080072;
        public static final int activity_order_detail_layout_customer_name_tv = 0x7f080074;
        public static final int activity_order_detail_layout_phone_tv = 0x7f080075;
        public static final int activity_order_detail_layout_address_tv = 0x7f080076;
        public static final int activity_order_detail_layout_ship_type_tv = 0x7f080078;
        public static final int activity_order_detail_layout_ship_type_tv1 = 0x7f080077;
        public static final int activity_order_detail_layout_courier_ll = 0x7f08007a;
        public static final int activity_order_detail_layout_courier_ns = 0x7f08007b;
        public static final int activity_order_detail_layout_ship_btn = 0x7f080079;
        public static final int activity_order_detail_layout_reserve_name_ll = 0x7f08007c;
        public static final int activity_order_detail_layout_reserve_name_tv = 0x7f08007d;
        public static final int activity_order_detail_layout_give_name_ll = 0x7f08007e;
        public static final int activity_order_detail_layout_give_name_tv = 0x7f08007f;
        public static final int activity_order_detail_layout_reserve_time_tv = 0x7f080080;
        public static final int activity_order_detail_layout_pay_status_tv1 = 0x7f080081;
        public static final int activity_order_detail_layout_pay_status_tv = 0x7f080082;
        public static final int activity_order_detail_layout_pay_btn = 0x7f080083;
        public static final int activity_order_detail_layout_pay_account_ll = 0x7f080084;
        public static final int activity_order_detail_layout_pay_account_tv = 0x7f080085;
        public static final int activity_order_detail_layout_pay_time_ll = 0x7f080086;
        public static final int activity_order_detail_layout_pay_time_tv = 0x7f080087;
        public static final int activity_order_detail_layout_order_item_detail_ll = 0x7f080088;
        public static final int activity_order_detail_layout_no_data_tv = 0x7f080089;
        public static final int activity_order_detail_layout_bottom_btn_ll = 0x7f08008a;
        public static final int activity_order_detail_layout_left_btn = 0x7f08008b;
        public static final int activity_order_detail_layout_right_btn = 0x7f08008c;
        
        public static final int activity_order_list_layout_back_iv = 0x7f08008d;
        public static final int activity_order_list_layout_title_iv = 0x7f08008e;
        public static final int activity_order_list_layout_time_ll = 0x7f08008f;
        public static final int activity_order_list_layout_start_time_tv = 0x7f080090;
        public static final int activity_order_list_layout_end_time_tv = 0x7f080091;
        public static final int activity_order_list_layout_input_et = 0x7f080092;
        public static final int activity_order_list_layout_search_btn = 0x7f080093;
        public static final int activity_order_list_layout_listview = 0x7f080094;
        
        public static final int activity_history_listview_item_order_num_tv = 0x7f080095;
        public static final int activity_history_listview_item_querycode_tv = 0x7f080096;
        public static final int activity_history_listview_item_order_status_tv = 0x7f080097;
        public static final int activity_history_listview_item_order_price_tv = 0x7f080098;
        public static final int activity_history_listview_item_order_type_tv = 0x7f080099;
        public static final int activity_history_listview_clothes_num_tv = 0x7f08009a;
        public static final int activity_history_listview_item_name_tv = 0x7f08009c;
        public static final int activity_history_listview_item_phone_tv = 0x7f08009d;
        public static final int activity_history_listview_item_adress_tv = 0x7f08009e;
        public static final int activity_history_listview_item_create_time_tv = 0x7f08009f;
        public static final int activity_history_listview_item_ship_type_tv = 0x7f08009b;
        
        public static final int activity_pay_result_layout_back_iv = 0x7f0800a0;
        public static final int activity_pay_result_layout_title_tv = 0x7f0800a1;
        public static final int activity_pay_result_layout_go_home_tv = 0x7f0800a2;
        public static final int activity_pay_result_layout_tip_tv = 0x7f0800a3;
        public static final int activity_pay_result_layout_receipt_title_tv = 0x7f0800a4;
        public static final int activity_pay_result_layout_receipt_orderno_tv = 0x7f0800a5;
        public static final int activity_pay_result_layout_receipt_querycode_tv = 0x7f0800a6;
        public static final int activity_pay_result_layout_receipt_name_tv = 0x7f0800a7;
        public static final int activity_pay_result_layout_receipt_phone_tv = 0x7f0800a8;
        public static final int activity_pay_result_layout_receipt_address_tv = 0x7f0800a9;
        public static final int activity_pay_result_layout_receipt_info_tv = 0x7f0800ab;
        public static final int activity_pay_result_layout_receipt_time_tv = 0x7f0800aa;
        public static final int activity_pay_result_layout_receipt_total_tv = 0x7f0800ac;
        public static final int activity_pay_result_layout_receipt_note_tv = 0x7f0800ad;
        public static final int activity_pay_result_layout_balance_tv = 0x7f0800ae;
        public static final int activity_pay_result_layout_other_info_tv = 0x7f0800af;
        public static final int activity_pay_result_layout_print_time_tv = 0x7f0800b0;
        public static final int activity_pay_result_layout_connect_btn = 0x7f0800b1;
        public static final int activity_pay_result_layout_print_btn = 0x7f0800b2;
        public static final int activity_pay_result_layout_no_print_btn = 0x7f0800b3;
        
        public static final int activity_vip_management_layout_back_iv = 0x7f080117;
        public static final int activity_vip_management_layout_title_tv = 0x7f080118;
        public static final int activity_vip_management_layout_sure_tv = 0x7f08011a;
        public static final int activity_vip_management_layout_add_vip_iv = 0x7f080119;
        public static final int activity_vip_management_layout_inquire_type_tv = 0x7f08011b;
        public static final int activity_vip_management_layout_sp = 0x7f08011c;
        public static final int activity_vip_management_layout_input_et = 0x7f08011d;
        public static final int activity_vip_management_layout_search_btn = 0x7f08011e;
        public static final int activity_vip_management_layout_listview = 0x7f08011f;
        
        public static final int activity_clothes_type_gridview_item_layout_icon_iv = 0x7f08004c;
        public static final int activity_clothes_type_gridview_item_layout_name_tv = 0x7f08004d;
        public static final int activity_clothes_type_gridview_item_layout_cb = 0x7f08004e;
        
        public static final int dialog_date_picker_layout_cancel_tv = 0x7f080129;
        public static final int dialog_date_picker_layout_certain_tv = 0x7f08012a;
        public static final int dialog_wheel_picker_layout_btn_rl = 0x7f080128;
        public static final int dialog_date_picker_layout_year_wv = 0x7f08012b;
        public static final int dialog_date_picker_layout_month_wv = 0x7f08012c;
        public static final int dialog_date_picker_layout_day_wv = 0x7f08012d;
        
        public static final int dialog_progress_layout_pb_message = 0x7f08012e;
        public static final int dialog_progress_layout_tv_message = 0x7f08012f;
        
        public static final int dialog_textview_layout_tv_title = 0x7f080130;
        public static final int dialog_textview_layout_tv_content = 0x7f080131;
        public static final int dialog_textview_layout_left_btn = 0x7f080132;
        public static final int dialog_textview_layout_right_btn = 0x7f080133;
        
        public static final int dialog_wheel_picker_item_layout_tv = 0x7f080134;
        
        public static final int dialog_wheel_picker_layout_cancel_tv = 0x7f080135;
        public static final int dialog_wheel_picker_layout_certain_tv = 0x7f080136;
        public static final int dialog_wheel_picker_layout_wheelView = 0x7f080137;
        
        public static final int change_password_activity_layout_show_password_cb = 0x7f08002f;
        public static final int change_password_activity_layout_show_password_tv = 0x7f080030;
        
        public static final int activity_add_vip_layout_back_iv = 0x7f08022c;
        public static final int activity_add_vip_layout_title_tv = 0x7f08022d;
        public static final int activity_add_vip_layout_vip_name_et = 0x7f08022e;
        public static final int activity_add_vip_layout_phone_num_et = 0x7f08022f;
        public static final int activity_add_vip_layout_address_et = 0x7f080230;
        public static final int activity_add_vip_layout_cardno_rl = 0x7f080231;
        public static final int activity_add_vip_layout_cardno_tv = 0x7f080232;
        public static final int activity_add_vip_layout_cardno_et = 0x7f080233;
        public static final int activity_add_vip_layout_cardno_scan_btn = 0x7f080234;
        public static final int activity_add_vip_layout_sure_btn = 0x7f080235;

        public static final int activity_brower_layout_back_iv = 0x7f080028;
        public static final int activity_brower_layout_title_iv = 0x7f080029;
        public static final int activity_brower_layout_webview = 0x7f08002a;
        
        public static final int activity_change_password_layout_back_iv = 0x7f08002b;
        public static final int activity_change_password_layout_old_password_et = 0x7f08002c;
        public static final int activity_change_password_layout_new_password_et = 0x7f08002d;
        public static final int activity_change_password_layout_sure_password_et = 0x7f08002e;
        public static final int activity_change_password_layout_sure_btn = 0x7f080031;
        
        public static final int activity_clothes_classify_item_layout_sort_tv = 0x7f080032;
        public static final int activity_clothes_classify_item_layout_pylons_tv = 0x7f080033;
        public static final int activity_clothes_classify_item_layout_pic_iv = 0x7f080034;
        public static final int activity_clothes_classify_item_layout_title_tv = 0x7f080035;
        public static final int activity_clothes_classify_item_layout_subtitle_tv = 0x7f080036;
        public static final int activity_clothes_classify_item_layout_delete_btn = 0x7f080037;
        
        public static final int activity_clothes_classify_manage_layout_back_iv = 0x7f080038;
        public static final int activity_clothes_classify_manage_layout_add_iv = 0x7f080039;
        public static final int activity_clothes_classify_manage_layout_listview = 0x7f08003a;
        
        public static final int activity_clothes_edit_layout_back_iv = 0x7f08003b;
        public static final int activity_clothes_edit_layout_title_tv = 0x7f08003c;
        public static final int activity_clothes_edit_layout_delete_tv = 0x7f08003d;
        public static final int activity_clothes_edit_layout_upload_img_ll = 0x7f08003e;
        public static final int activity_clothes_edit_layout_add_img_iv = 0x7f08003f;
        public static final int activity_clothes_edit_layout_name_et = 0x7f080040;
        public static final int activity_clothes_edit_layout_price_et = 0x7f080041;
        public static final int activity_clothes_edit_layout_unit_et = 0x7f080042;
        public static final int activity_clothes_edit_layout_sort_et = 0x7f080043;
        public static final int activity_clothes_edit_layout_clothes_type_ns = 0x7f080044;
        public static final int activity_clothes_edit_layout_rack_ns = 0x7f080045;
        public static final int activity_clothes_edit_layout_hang_flag_ns = 0x7f080046;
        public static final int activity_clothes_edit_layout_discount_ns = 0x7f080047;
        public static final int activity_clothes_edit_layout_sure_btn = 0x7f080048;
        
        public static final int activity_clothes_manage_layout_back_iv = 0x7f080049;
        public static final int activity_clothes_manage_layout_clothes_classify_manage_ll = 0x7f08004a;
        public static final int activity_clothes_manage_layout_clothes_manage_ll = 0x7f08004b;
        
        public static final int activity_device_list_layout_back_iv = 0x7f08004f;
        public static final int activity_device_list_layout_paired_devices = 0x7f080050;
        
        public static final int activity_product_type_edit_layout_back_iv = 0x7f0800b4;
        public static final int activity_product_type_edit_layout_title_tv = 0x7f0800b5;
        public static final int activity_product_type_edit_layout_upload_img_ll = 0x7f0800b6;
        public static final int activity_product_type_edit_layout_add_img_iv = 0x7f0800b7;
        public static final int activity_product_type_edit_layout_name_et = 0x7f0800b8;
        public static final int activity_product_type_edit_layout_sub_title_et = 0x7f0800b9;
        public static final int activity_product_type_edit_layout_sort_et = 0x7f0800ba;
        public static final int activity_product_type_edit_layout_rack_ns = 0x7f0800bb;
        public static final int activity_product_type_edit_layout_sure_btn = 0x7f0800bc;
        
        public static final int activity_receive_clothes_add_clothes_layout_scrollview_parent = 0x7f0800bd;
        public static final int activity_receive_clothes_add_clothes_layout_name_tv = 0x7f0800be;
        public static final int activity_receive_clothes_add_clothes_layout_phone_tv = 0x7f0800bf;
        public static final int activity_receive_clothes_add_clothes_layout_address_tv = 0x7f0800c0;
        public static final int activity_receive_clothes_add_clothes_layout_ship_type_ns = 0x7f0800c1;
        public static final int activity_receive_clothes_add_clothes_layout_courier_ll = 0x7f0800c2;
        public static final int activity_receive_clothes_add_clothes_layout_courier_ns = 0x7f0800c3;
        public static final int activity_receive_clothes_add_clothes_layout_pay_type_ns = 0x7f0800c4;
        public static final int activity_receive_clothes_add_clothes_layout_note_et = 0x7f0800c5;
        public static final int activity_receive_clothes_add_clothes_layout_clothes_list_ll = 0x7f0800c6;
        public static final int activity_receive_clothes_add_clothes_layout_clothes_num_tv = 0x7f0800c7;
        public static final int activity_receive_clothes_add_clothes_layout_init_price_tv = 0x7f0800c8;
        public static final int activity_receive_clothes_add_clothes_layout_total_price_tv = 0x7f0800c9;
        public static final int activity_receive_clothes_add_clothes_layout_add_clothes_btn = 0x7f0800ca;
        public static final int activity_receive_clothes_add_clothes_layout_preview_btn = 0x7f0800cb;
        
        public static final int activity_receive_clothes_add_user_layout_name_et = 0x7f0800cc;
        public static final int activity_receive_clothes_add_user_layout_phone_et = 0x7f0800cd;
        public static final int activity_receive_clothes_add_user_layout_add_vip_ll = 0x7f0800ce;
        public static final int activity_receive_clothes_add_user_layout_address_et = 0x7f0800cf;
        public static final int activity_receive_clothes_add_user_layout_next_step_btn = 0x7f0800d0;
        
        public static final int activity_receive_clothes_layout_back_iv = 0x7f0800d1;
        public static final int activity_receive_clothes_layout_title_tv = 0x7f0800d2;
        public static final int activity_receive_clothes_layout_vp = 0x7f0800d3;
        
        public static final int activity_system_msg_layout_back_iv = 0x7f080108;
        public static final int activity_system_msg_layout_listview = 0x7f080109;
        
        public static final int activity_system_msg_list_item_layout_title_tv = 0x7f08010a;
        
        public static final int activity_vip_manage_list_item_vip_card_tv = 0x7f08010b;
        public static final int activity_vip_manage_list_item_cb = 0x7f08010c;
        public static final int activity_vip_manage_list_item_name_tv = 0x7f08010d;
        public static final int activity_vip_manage_list_item_vip_type_tv = 0x7f08010e;
        public static final int activity_vip_manage_list_item_balance_accout_tv = 0x7f08010f;
        public static final int activity_vip_manage_list_item_balance_activity_tv = 0x7f080110;
        public static final int activity_vip_manage_list_item_phone_tv = 0x7f080111;
        public static final int activity_vip_manage_list_item_regist_time_tv = 0x7f080112;
        public static final int activity_vip_manage_list_item_adress_tv = 0x7f080113;
        public static final int activity_vip_manage_list_item_vip_status_rl = 0x7f080114;
        public static final int activity_vip_manage_list_item_vip_status_tv = 0x7f080115;
        public static final int activity_vip_manage_list_item_vip_status_btn = 0x7f080116;
        
        public static final int activity_search_layout_back_iv = 0x7f0800e1;
        public static final int activity_search_layout_search_et = 0x7f0800e2;
        public static final int activity_search_layout_search_icon = 0x7f0800e3;
        public static final int activity_search_layout_top_bar_ll = 0x7f0800e4;
        public static final int activity_search_layout_vip_tv = 0x7f0800e5;
        public static final int activity_search_layout_order_tv = 0x7f0800e6;
        public static final int activity_search_layout_listview = 0x7f0800e7;
        
        public static final int clothes_type_layout_clothes_type_gridview = 0x7f080126;
        public static final int clothes_type_layout_gridview = 0x7f080127;
        public static final int clothes_type_gridview_item_layout_name_tv = 0x7f080125;
        
        public static final int activity_splash_layout_bg = 0x7f0800e8;
        
        public static final int activity_statistics_layout_back_iv = 0x7f0800e9;
        public static final int activity_statistics_layout_start_time_tv = 0x7f0800ea;
        public static final int activity_statistics_layout_end_time_tv = 0x7f0800eb;
        public static final int activity_statistics_layout_search_btn = 0x7f0800ec;
        public static final int activity_statistics_layout_cash_income_iv = 0x7f0800ef;
        public static final int activity_statistics_layout_cash_income_tv = 0x7f0800f0;
        public static final int activity_statistics_layout_wechat_income_iv = 0x7f0800f1;
        public static final int activity_statistics_layout_wechat_income_tv = 0x7f0800f2;
        public static final int activity_statistics_layout_weixincsan_income_iv = 0x7f0800f3;
        public static final int activity_statistics_layout_weixinscan_income_tv = 0x7f0800f4;
        public static final int activity_statistics_layout_alipayscan_income_iv = 0x7f0800f5;
        public static final int activity_statistics_layout_alipayscan_income_tv = 0x7f0800f6;
        public static final int activity_statistics_layout_account_receivable_iv = 0x7f0800f7;
        public static final int activity_statistics_layout_account_receivable_tv = 0x7f0800f8;
        public static final int activity_statistics_layout_account_income_iv = 0x7f0800ed;
        public static final int activity_statistics_layout_account_income_tv = 0x7f0800ee;
        public static final int activity_statistics_layout_income_count_iv = 0x7f0800f9;
        public static final int activity_statistics_layout_online_recharge_iv = 0x7f0800fa;
        public static final int activity_statistics_layout_online_recharge_tv = 0x7f0800fb;
        public static final int activity_statistics_layout_offline_recharge_iv = 0x7f0800fe;
        public static final int activity_statistics_layout_offline_recharge_tv = 0x7f0800ff;
        public static final int activity_statistics_layout_online_gift_iv = 0x7f0800fc;
        public static final int activity_statistics_layout_online_gift_tv = 0x7f0800fd;
        public static final int activity_statistics_layout_offline_gift_iv = 0x7f080100;
        public static final int activity_statistics_layout_offline_gift_tv = 0x7f080101;
        public static final int activity_statistics_layout_recharge_count_tv = 0x7f080102;
        public static final int activity_statistics_layout_gift_count_tv = 0x7f080103;
        public static final int activity_statistics_layout_useramount_iv = 0x7f080104;
        public static final int activity_statistics_layout_usercharge_iv = 0x7f080105;
        public static final int activity_statistics_layout_clothes_num_iv = 0x7f080106;
        public static final int activity_statistics_layout_clothes_num_tv = 0x7f080107;
        
        public static final int clothes_info_layout_gridview = 0x7f080122;
        
        public static final int clothes_info_gridview_item_layout_name_tv = 0x7f080120;
        public static final int clothes_info_gridview_item_layout_cb = 0x7f080121;
        
        public static final int clothes_info_listview_item_layout_content_tv = 0x7f080123;
        public static final int clothes_info_listview_item_layout_cb = 0x7f080124;
        
        public static final int food_showuploadfood_top_layout = 0x7f080148;
        public static final int food_showuploadfood_imageview = 0x7f080147;
        public static final int food_showuploadfood_goback_imageview = 0x7f080149;
        public static final int food_showuploadfood_size_textview = 0x7f08014a;
        public static final int food_showuploadfood_delete_imageview = 0x7f08014b;
        public static final int food_showuploadfood_select_imageview = 0x7f08014c;
        public static final int food_showuploadfood_bottom_layout = 0x7f08014d;
        public static final int food_showuploadfood_done_textview = 0x7f08014e;
        
        public static final int foodfolder_listview_item_imageview = 0x7f08014f;
        public static final int foodfolder_listview_item_textview = 0x7f080150;
        
        public static final int foodimage_popupwindow_gridview_itme_imageview = 0x7f080151;
        public static final int foodimage_popupwindow_gridview_itme_checkbox = 0x7f080152;
        
        public static final int foodimage_popupwindow_viewpageritem_imageview = 0x7f080153;
        
        public static final int order_item_detail_layout_clothes_info_tv = 0x7f080178;
        
        public static final int page_clothes_manage_layout_back_iv = 0x7f080179;
        public static final int page_clothes_manage_layout_add_iv = 0x7f08017a;
        public static final int page_clothes_manage_layout_clothes_type_ns = 0x7f08017b;
        public static final int page_clothes_manage_layout_gridview = 0x7f08017c;
        
        public static final int page_fast_add_clothes_layout_back_iv = 0x7f08017d;
        public static final int page_fast_add_clothes_layout_title_tv = 0x7f08017e;
        public static final int page_fast_add_clothes_layout_right_tv = 0x7f08017f;
        public static final int page_fast_add_clothes_layout_vp = 0x7f080180;
        
        public static final int page_hangpoint_layout_back_iv = 0x7f080181;
        public static final int page_hangpoint_layout_title_tv = 0x7f080182;
        public static final int page_hangpoint_layout_rack_ns = 0x7f080183;
        public static final int page_hangpoint_layout_points_ll = 0x7f080184;
        public static final int page_hangpoint_layout_points_ns = 0x7f080185;
        public static final int page_hangpoint_layout_sure_btn = 0x7f080186;
        
        public static final int page_modify_discount_layout_back_iv = 0x7f080187;
        public static final int page_modify_discount_layout_discount_et = 0x7f080188;
        public static final int page_modify_discount_layout_sure_btn = 0x7f080189;
        
        public static final int page_money_serial_layout_back_iv = 0x7f08018a;
        public static final int page_money_serial_layout_listview = 0x7f08018b;
        
        public static final int page_money_serial_list_item_layout_cardno_tv = 0x7f08018c;
        public static final int page_money_serial_list_item_layout_type_tv = 0x7f08018d;
        public static final int page_money_serial_list_item_layout_money_tv = 0x7f08018e;
        public static final int page_money_serial_list_item_layout_validflag_tv = 0x7f08018f;
        public static final int page_money_serial_list_item_layout_source_tv = 0x7f080190;
        public static final int page_money_serial_list_item_layout_account_tv = 0x7f080191;
        public static final int page_money_serial_list_item_layout_remark_tv = 0x7f080192;
        public static final int page_money_serial_list_item_layout_create_date_tv = 0x7f080193;
        
        public static final int page_no_receive_order_layout_back_iv = 0x7f080194;
        public static final int page_no_receive_order_layout_out_range_ll = 0x7f080195;
        public static final int page_no_receive_order_layout_out_range_cb = 0x7f080196;
        public static final int page_no_receive_order_layout_inaccessible_ll = 0x7f080197;
        public static final int page_no_receive_order_layout_inaccessible_cb = 0x7f080198;
        public static final int page_no_receive_order_layout_other_ll = 0x7f080199;
        public static final int page_no_receive_order_layout_other_cb = 0x7f08019a;
        public static final int page_no_receive_order_layout_et = 0x7f08019b;
        public static final int page_no_receive_order_layout_sure_btn = 0x7f08019c;
        
        public static final int page_order_item_detail_layout_back_iv = 0x7f08019d;
        public static final int page_order_item_detail_layout_clothes_name_tv = 0x7f08019e;
        public static final int page_order_item_detail_layout_brand_tv = 0x7f08019f;
        public static final int page_order_item_detail_layout_color_tv = 0x7f0801a0;
        public static final int page_order_item_detail_layout_defect_tv = 0x7f0801a1;
        public static final int page_order_item_detail_layout_annex_tv = 0x7f0801a2;
        public static final int page_order_item_detail_layout_initprice_tv = 0x7f0801a3;
        public static final int page_order_item_detail_layout_realprice_tv = 0x7f0801a4;
        public static final int page_order_item_detail_layout_discount_tv = 0x7f0801a5;
        public static final int page_order_item_detail_layout_hangpoint_name_tv = 0x7f0801a6;
        public static final int page_order_item_detail_layout_hangpoint_num_tv = 0x7f0801a7;
        public static final int page_order_item_detail_layout_barcode_tv = 0x7f0801a8;
        public static final int page_order_item_detail_layout_intro_tv = 0x7f0801a9;
        public static final int page_order_item_detail_layout_wash_flag_tv = 0x7f0801aa;
        public static final int page_order_item_detail_layout_assign_hangpoint_btn = 0x7f0801ab;
        
        public static final int page_order_preview_clothes_info_layout_type_tv = 0x7f0801ac;
        public static final int page_order_preview_clothes_info_layout_brand_tv = 0x7f0801ad;
        public static final int page_order_preview_clothes_info_layout_color_tv = 0x7f0801ae;
        public static final int page_order_preview_clothes_info_layout_price_tv = 0x7f0801af;
        public static final int page_order_preview_clothes_info_layout_discount_tv = 0x7f0801b0;
        
        public static final int page_order_preview_layout_back_iv = 0x7f0801b1;
        public static final int page_order_preview_layout_nuclear_price_tv = 0x7f0801b2;
        public static final int page_order_preview_layout_upload_img_ll = 0x7f0801b4;
        public static final int page_order_preview_layout_upload_img_hs = 0x7f0801b3;
        public static final int page_order_preview_layout_default_img_iv = 0x7f0801b5;
        public static final int page_order_preview_layout_order_num_tv = 0x7f0801b6;
        public static final int page_order_preview_layout_username_tv = 0x7f0801b7;
        public static final int page_order_preview_layout_phone_tv = 0x7f0801b8;
        public static final int page_order_preview_layout_address_tv = 0x7f0801b9;
        public static final int page_order_preview_layout_ship_type_tv = 0x7f0801ba;
        public static final int page_order_preview_layout_reserve_name_ll = 0x7f0801bb;
        public static final int page_order_preview_layout_reserve_name_tv = 0x7f0801bc;
        public static final int page_order_preview_layout_initprice_tv = 0x7f0801bd;
        public static final int page_order_preview_layout_discount_tv = 0x7f0801be;
        public static final int page_order_preview_layout_countprice_tv = 0x7f0801bf;
        public static final int page_order_preview_layout_pay_account_tv = 0x7f0801c0;
        public static final int page_order_preview_layout_clothes_num_tv = 0x7f0801c1;
        public static final int page_order_preview_layout_order_item_detail_ll = 0x7f0801c2;
        public static final int page_order_preview_layout_pay_btn = 0x7f0801c3;
        
        public static final int page_pay_layout_back_iv = 0x7f0801c4;
        public static final int page_pay_layout_order_num_tv = 0x7f0801c5;
        public static final int page_pay_layout_address_tv = 0x7f0801c6;
        public static final int page_pay_layout_amount_paid_et = 0x7f0801c7;
        public static final int page_pay_layout_assign_hangpoint_ll = 0x7f0801c8;
        public static final int page_pay_layout_is_assign_hangpoint_ns = 0x7f0801c9;
        public static final int page_pay_layout_balance_pay_rl = 0x7f0801ca;
        public static final int page_pay_layout_balance_pay_iv = 0x7f0801cb;
        public static final int page_pay_layout_balance_pay_tv = 0x7f0801cc;
        public static final int page_pay_layout_balance_pay_cb = 0x7f0801cd;
        public static final int page_pay_layout_wechat_pay_rl = 0x7f0801d2;
        public static final int page_pay_layout_wechat_pay_iv = 0x7f0801d3;
        public static final int page_pay_layout_wechat_pay_tv = 0x7f0801d4;
        public static final int page_pay_layout_wechat_pay_cb = 0x7f0801d5;
        public static final int page_pay_layout_cash_pay_rl = 0x7f0801d6;
        public static final int page_pay_layout_cash_pay_iv = 0x7f0801d7;
        public static final int page_pay_layout_cash_pay_tv = 0x7f0801d8;
        public static final int page_pay_layout_cash_pay_cb = 0x7f0801d9;
        public static final int page_pay_layout_weixinscan_pay_rl = 0x7f0801da;
        public static final int page_pay_layout_weixinscan_pay_iv = 0x7f0801db;
        public static final int page_pay_layout_weixinscan_pay_tv = 0x7f0801dc;
        public static final int page_pay_layout_weixinscan_pay_cb = 0x7f0801dd;
        public static final int page_pay_layout_alipayscan_pay_rl = 0x7f0801de;
        public static final int page_pay_layout_alipayscan_pay_iv = 0x7f0801df;
        public static final int page_pay_layout_alipayscan_pay_tv = 0x7f0801e0;
        public static final int page_pay_layout_alipayscan_pay_cb = 0x7f0801e1;
        public static final int page_pay_layout_activity_balance_pay_rl = 0x7f0801ce;
        public static final int page_pay_layout_activity_balance_pay_iv = 0x7f0801cf;
        public static final int page_pay_layout_activity_balance_pay_tv = 0x7f0801d0;
        public static final int page_pay_layout_activity_balance_pay_cb = 0x7f0801d1;
        public static final int page_pay_layout_pay_btn = 0x7f0801e2;
        public static final int page_pay_layout_later_pay_btn = 0x7f0801e3;
        
        public static final int page_receive_order_layout_back_iv = 0x7f0801e4;
        public static final int page_receive_order_layout_title_tv = 0x7f0801e5;
        public static final int page_receive_order_layout_order_no_tv = 0x7f0801e6;
        public static final int page_receive_order_layout_name_tv = 0x7f0801e7;
        public static final int page_receive_order_layout_phone_tv = 0x7f0801e8;
        public static final int page_receive_order_layout_address_tv = 0x7f0801e9;
        public static final int page_receive_order_layout_creat_time_tv = 0x7f0801ea;
        public static final int page_receive_order_layout_reserve_time_tv = 0x7f0801eb;
        public static final int page_receive_order_layout_clothes_num_tv = 0x7f0801ec;
        public static final int page_receive_order_layout_tip_type_ns = 0x7f0801ed;
        public static final int page_receive_order_layout_courier_ll = 0x7f0801ee;
        public static final int page_receive_order_layout_courier_ns = 0x7f0801ef;
        public static final int page_receive_order_layout_sure_btn = 0x7f0801f0;
        
        public static final int page_user_info_layout_back_iv = 0x7f080200;
        public static final int page_user_info_layout_order_tv = 0x7f080201;
        public static final int page_user_info_layout_nickname_tv = 0x7f080202;
        public static final int page_user_info_layout_vip_type_tv = 0x7f080203;
        public static final int page_user_info_layout_info_manage_tv = 0x7f080204;
        public static final int page_user_info_layout_money_serial_tv = 0x7f080205;
        public static final int page_user_info_layout_username_tv = 0x7f080206;
        public static final int page_user_info_layout_vip_card_tv = 0x7f080207;
        public static final int page_user_info_layout_uuid_ll = 0x7f080208;
        public static final int page_user_info_layout_uuid_tv = 0x7f080209;
        public static final int page_user_info_layout_uuid_dividing_line = 0x7f08020a;
        public static final int page_user_info_layout_phone_num_tv = 0x7f08020b;
        public static final int page_user_info_layout_adress_tv = 0x7f08020c;
        public static final int page_user_info_layout_reg_time_tv = 0x7f08020d;
        public static final int page_user_info_layout_account_balance_tv = 0x7f08020e;
        public static final int page_user_info_layout_account_balance_title_tv = 0x7f08020f;
        public static final int page_user_info_layout_activity_balance_tv = 0x7f080210;
        public static final int page_user_info_layout_activity_balance_title_tv = 0x7f080211;
        public static final int page_user_info_layout_integral_tv = 0x7f080212;
        public static final int page_user_info_layout_integral_title_tv = 0x7f080213;
        public static final int page_user_info_layout_discount_tv = 0x7f080214;
        public static final int page_user_info_layout_discount_title_tv = 0x7f080215;
        public static final int page_user_info_layout_coupon_tv = 0x7f080216;
        public static final int page_user_info_layout_coupon_title_tv = 0x7f080217;
        public static final int page_user_info_layout_receive_clothes_ll = 0x7f080218;
        
        public static final int pay_recharge_layout_back_iv = 0x7f0801f1;
        public static final int pay_recharge_layout_title_tv = 0x7f0801f2;
        public static final int pay_recharge_layout_username_tv = 0x7f0801f3;
        public static final int pay_recharge_layout_card_no_tv = 0x7f0801f4;
        public static final int pay_recharge_layout_balance_tv = 0x7f0801f5;
        public static final int pay_recharge_layout_period_validity_tv = 0x7f0801fc;
        public static final int pay_recharge_layout_sure_btn = 0x7f0801fd;
        public static final int pay_recharge_layout_package_ns = 0x7f0801f6;
        public static final int pay_recharge_layout_recharge_amount_et = 0x7f0801f7;
        public static final int pay_recharge_layout_gift_amount_et = 0x7f0801f8;
        public static final int pay_recharge_layout_discount_et = 0x7f0801f9;
        public static final int pay_recharge_layout_recharge_type_ns = 0x7f0801fa;
        
        public static final int activity_recharge_layout_recharge_account_ns = 0x7f0801fb;
        
        public static final int page_recharge_record_layout_back_iv = 0x7f0801fe;
        public static final int page_recharge_record_layout_listview = 0x7f0801ff;
        
        public static final int both = 0x7f080006;
        
        public static final int image_folder_list_pop_layout_listview = 0x7f080168;
        
        public static final int market_manage_listview_item_layout_usertype_tv = 0x7f08016a;
        public static final int market_manage_listview_item_layout_activity_no_tv = 0x7f080169;
        public static final int market_manage_listview_item_layout_recharge_tv = 0x7f08016c;
        public static final int market_manage_listview_item_layout_delete_tv = 0x7f08016b;
        public static final int market_manage_listview_item_layout_gift_amount_tv = 0x7f08016d;
        public static final int market_manage_listview_item_layout_gift_tv = 0x7f08016e;
        public static final int market_manage_listview_item_layout_discount_tv = 0x7f08016f;
        public static final int market_manage_listview_item_layout_valid_time_tv = 0x7f080170;
        public static final int market_manage_listview_item_layout_intro_tv = 0x7f080171;
        public static final int market_manage_listview_item_layout_time_tv = 0x7f080172;
        public static final int market_manage_listview_item_layout_edit_btn = 0x7f080173;
        
        public static final int market_manage_page_layout_back_iv = 0x7f080174;
        public static final int market_manage_page_layout_title_tv = 0x7f080175;
        public static final int market_manage_page_layout_add_iv = 0x7f080176;
        public static final int market_manage_page_layout_listview = 0x7f080177;
        
        public static final int edit_activity_page_layout_back_iv = 0x7f080138;
        public static final int edit_activity_page_layout_title_tv = 0x7f080139;
        public static final int edit_activity_page_layout_package_ns = 0x7f08013a;
        public static final int edit_activity_page_layout_discount_ll = 0x7f08013b;
        public static final int edit_activity_page_layout_discount_et = 0x7f08013c;
        public static final int edit_activity_page_layout_recharge_et = 0x7f08013d;
        public static final int edit_activity_page_layout_gift_amount_et = 0x7f08013e;
        public static final int edit_activity_page_layout_gift_et = 0x7f08013f;
        public static final int edit_activity_page_layout_intro_et = 0x7f080140;
        public static final int edit_activity_page_layout_valid_time_ll = 0x7f080141;
        public static final int edit_activity_page_layout_valid_time_et = 0x7f080142;
        public static final int edit_activity_page_layout_sort_et = 0x7f080143;
        public static final int edit_activity_page_layout_start_time_tv = 0x7f080144;
        public static final int edit_activity_page_layout_end_time_tv = 0x7f080145;
        public static final int edit_activity_page_layout_sure_btn = 0x7f080146;
        
        public static final int promotion_manage_page_layout_back_iv = 0x7f080219;
        public static final int promotion_manage_page_layout_title_tv = 0x7f08021a;
        public static final int edit_activity_page_layout_et1 = 0x7f08021b;
        public static final int edit_activity_page_layout_et2 = 0x7f08021c;
        public static final int edit_activity_page_layout_et3 = 0x7f08021d;
        public static final int edit_activity_page_layout_et4 = 0x7f08021e;
        public static final int edit_activity_page_layout_et5 = 0x7f08021f;
        public static final int edit_activity_page_layout_et6 = 0x7f080220;
        public static final int edit_activity_page_layout_ns = 0x7f080221;
        public static final int edit_activity_page_layout_btn = 0x7f080222;
        
        public static final int pull_to_refresh_text_ll = 0x7f080223;
        public static final int pull_to_refresh_text = 0x7f080224;
        public static final int pull_to_refresh_update_time = 0x7f080225;
        public static final int pull_to_refresh_progress = 0x7f080226;
        public static final int pull_to_refresh_image = 0x7f080227;
        
        public static final int receive_clothes_addclothes_info_layout_clothes_info_tv = 0x7f080229;
        public static final int receive_clothes_addclothes_info_layout_add_iv = 0x7f080228;
        public static final int receive_clothes_addclothes_info_layout_delete_iv = 0x7f08022a;
        
        public static final int tv_tinted_spinner = 0x7f08022b;
	}
	
	/**
	 * layout文件夹下的布局文件
	 * 
	 *
	 */
	public static final class layout {
		/**手动输出码状态*/
		public static final int activity_inputcode_layout = 0x7f03000d;
		/**第三方登录* */
		public static final int activity_login_layout = 0x7f03000e;
		/**接单添加衣物页*/
		public static final int activity_receive_clothes_add_clothes_layout = 0x7f030016;
		/**接单添加顾客页*/
		public static final int activity_receive_clothes_add_user_layout = 0x7f030017;
		/**接单页*/
		public static final int activity_receive_clothes_layout = 0x7f030018;
		/**扫码状态*/
		public static final int activity_scancode_layout = 0x7f030019;
		/**启动图*/
		public static final int activity_splash_layout = 0x7f03001b;
		/**主页*/
		public static final int activity_main_layout = 0x7f03000f;
		/**设备列表页*/
		public static final int activity_device_list_layout = 0x7f03000b;
		public static final int activity_device_list_device_item_name = 0x7f03000a;
		/**版本升级加载页*/
		public static final int dialog_progress_layout = 0x7f030027;
		/**版本升级文本提醒页*/
		public static final int dialog_textview_layout = 0x7f030028;
		/**列表选择项*/
		public static final int spinner_list_item = 0x7f030049;
		/**时间选择组件*/
		public static final int dialog_wheel_picker_layout = 0x7f03002a;
		/**选择器item子项*/
		public static final int dialog_wheel_picker_item_layout = 0x7f030029;
		/**日期选择组件*/
		public static final int dialog_date_picker_layout = 0x7f030026;
		/**修改密码页*/
		public static final int activity_change_password_layout = 0x7f030004;
		/**会员信息编辑页*/
		public static final int vip_info_edit_layout = 0x7f03004a;
		/**相册页展示图片Item*/
		public static final int foodimage_popupwindow_gridview_item = 0x7f03002e;
		/**图像分类相册Item*/
		public static final int foodfolder_popupwindow_listview_item = 0x7f03002d;
		/**图片大图浏览页*/
		public static final int food_upload_image_popupwindow = 0x7f03002c;
		/**单品显示大图*/
		public static final int foodimage_popupwindow_viewpageritem = 0x7f03002f;
		public static final int activity_imagegridview_layout = 0x7f03000c;

        /**显示更多页面item*/
		public static final int clothes_type_layout = 0x7f030025;
		public static final int clothes_type_gridview_item_layout = 0x7f030024;
		
		public static final int clothes_info_layout = 0x7f030022;
		public static final int clothes_info_gridview_item_layout = 0x7f030021;
		public static final int clothes_info_listview_item_layout = 0x7f030023;
		
		/**图片分类页面*/
		public static final int activity_brower_layout = 0x7f030003;
		
		/**首页*/
		public static final int fragment_home_layout = 0x7f030031;
		public static final int fragment_home_gridview_item_layout = 0x7f030030;
		
		/**我的空间*/
		public static final int fragment_myspace_layout = 0x7f030032;
		
		/**批量添加挂点*/
		public static final int activity_batch_hangpoint_layout = 0x7f030002;
		/**衣物批量查询*/
		public static final int activity_batch_delivery_layout = 0x7f030001;
		/**营销管理*/
		public static final int activity_market_layout = 0x7f030010;
		/**订单详情*/
		public static final int activity_order_detail_layout = 0x7f030011;
		public static final int order_item_detail_layout = 0x7f030036;
		/**添加衣物*/
		public static final int activity_add_clothes_layout = 0x7f030000;
		/**订单查询*/
		public static final int activity_order_list_layout = 0x7f030012;
		public static final int activity_order_list_listview_item_layout = 0x7f030013;
		/**统计*/
		public static final int activity_statistics_layout = 0x7f03001c;
		/**支付结果页*/
		public static final int activity_pay_result_layout = 0x7f030014;
		/**会员管理页*/
		public static final int activity_vip_management_layout = 0x7f030020;
		public static final int activity_vip_manage_listview_item_layout = 0x7f03001f;
		/**商品首页*/
		public static final int activity_clothes_manage_layout = 0x7f030008;
		/**商品分类管理页*/
		public static final int activity_clothes_classify_manage_layout = 0x7f030006;
		/**商品分类管理列表item*/
		public static final int activity_clothes_classify_item_layout = 0x7f030005;
		/**商品编辑页*/
		public static final int activity_clothes_edit_layout = 0x7f030007;
		/**商品管理页*/
		public static final int activity_product_type_edit_layout = 0x7f030015;
		/**大类选择navitembar*/
		public static final int activity_clothes_type_gridview_item_layout = 0x7f030009;
		/**无订单界面*/
		public static final int page_no_receive_order_layout = 0x7f03003d;
		/**订单预览页*/
		public static final int page_order_preview_clothes_info_layout = 0x7f03003f;
		public static final int page_order_preview_layout = 0x7f030040;
		/**收费页*/
		public static final int page_pay_layout = 0x7f030041;
		/**订单号页*/
		public static final int page_receive_order_layout = 0x7f030042;
		/**会员信息页*/
		public static final int page_user_info_layout = 0x7f030045;
		/**挂点页*/
		public static final int page_hangpoint_layout = 0x7f030039;
		/**折扣修改页*/
		public static final int page_modify_discount_layout = 0x7f03003a;
		/**订单item详情页*/
		public static final int page_order_item_detail_layout = 0x7f03003e;
		/**衣物管理页面*/
		public static final int page_clothes_manage_layout = 0x7f030037;
		/**列表式普通按钮*/
		public static final int activity_system_msg_list_item_layout = 0x7f03001e;
		/**消息页*/
		public static final int activity_system_msg_layout = 0x7f03001d;
		/**搜索页*/
		public static final int activity_search_layout = 0x7f03001a;
		/**接收衣物中添加衣物页*/
		public static final int receive_clothes_addclothes_info_layout = 0x7f030048;
		
		/**快速添加衣物*/
		public static final int page_fast_add_clothes_layout = 0x7f030038;
		
		/**充值服务*/
		public static final int page_recharge_layout = 0x7f030043;
		/**充值记录*/
		public static final int page_recharge_record_layout = 0x7f030044;
		/**充值明细*/
		public static final int page_money_serial_layout = 0x7f03003b;
		/**充值明细item*/
		public static final int page_money_serial_list_item_layout = 0x7f03003c;

		
		public static final int edit_activity_page_layout = 0x7f03002b;
		public static final int market_manage_page_layout = 0x7f030035;
		public static final int market_manage_listview_item_layout = 0x7f030034;
		public static final int promotion_manage_page_layout = 0x7f030046;
		
		/**图片相册列表**/
		public static final int image_folder_list_pop_layout = 0x7f030033;
		public static final int pull_to_refresh_header_layout = 0x7f030047;
	}
	
	public static final class anim {
		public static final int bottom_in_2_out_animation = 0x7f040009;
		public static final int bottom_out_2_in_animation = 0x7f04000a;
		public static final int top_in_2_out_animation = 0x7f04000b;
		public static final int top_out_2_in_animation = 0x7f04000c;
		
		/**右边进*/
		public static final int activity_right_in = 0x7f040002;
		/**右边出*/
		public static final int activity_right_out = 0x7f040003;
		
		/**左边进*/
		public static final int activity_left_in = 0x7f040000;
		/**左边出*/
		public static final int activity_left_out = 0x7f040001;
		
		public static final int anim_dialog_progress_gray = 0x7f040004;
		
		/**入场动画*/
		public static final int anim_mylist_enter = 0x7f040005;
		/**出场动画*/
		public static final int anim_mylist_exit = 0x7f040006;
		
		/**入场动画*/
		public static final int anim_popup_down_enter = 0x7f040007;
		/**出场动画*/
		public static final int anim_popup_down_exit = 0x7f040008;
	}

	/**
	 * drawable
	 * 
	 *
	 */
	public static final class drawable {
		/**白色背景+黑色边框框的颜色选择器*/
		public static final int white_banner_layout_selector = 0x7f020082;
		/**白色背景+黑色边框框*/
		public static final int white_banner_layout_bg_normal = 0x7f020084;
		/**灰色背景+黑色边框*/
		public static final int white_banner_layout_bg_select = 0x7f020085;
		public static final int plus_button = 0x7f020057;
		/**3个格子文字阴影*/
		public static final int drop_down_shadow = 0x7f02002f;
		/**default图*/
		public static final int banner_default = 0x7f02001e;
		/**主页背景图*/
		public static final int welcome = 0x7f02007f;
		/**扫码默认图*/
		public static final int camera = 0x7f02001f;
		
		public static final int spinner_drawable = 0x7f02006f;
		public static final int spinner_arrow = 0x7f02006d;
		public static final int spinner_bg_selector = 0x7f02006e;
		
		/**白色背景888888边框*/
		public static final int blank = 0x7f020083;
		
		/**Dialog按钮的shape*/
		public static final int custom_dialog_left_btn_shape_normal = 0x7f020028;
		public static final int custom_dialog_left_btn_shape_select = 0x7f020029;
		public static final int custom_dialog_left_btn_selector = 0x7f020027;
		public static final int custom_dialog_right_btn_shape_normal = 0x7f02002b;
		public static final int custom_dialog_right_btn_shape_select = 0x7f02002c;
		public static final int custom_dialog_right_btn_selector = 0x7f02002a;
		
		
		/**大类选择背景*/
		public static final int fragment_home_circle_bg_shape = 0x7f020038;
		/**首页,我的空间切换选中的样式*/
		public static final int solidline_shape = 0x7f02006c;
		
		/**主页底部tab home*/
		public static final int main_bottom_tab_home_icon = 0x7f02004b;
		/**主页底部tab home*/
		public static final int main_bottom_tab_home_icon_s = 0x7f02004c;
		/**主页底部选中*/
		public static final int main_bottom_tab_scancode_icon = 0x7f020051;
		/**主页底部tab home 的颜色选择器*/
		public static final int main_bottom_tab_home_selector = 0x7f02004d;
		/**主页底部tab我的空间*/
		public static final int main_bottom_tab_myspace_icon = 0x7f02004e;
		/**主页底部tab我的空间选中*/
		public static final int main_bottom_tab_myspace_icon_s = 0x7f02004f;
		/**主页底部tab我的空间颜色选择器*/
		public static final int main_bottom_tab_myspace_selector = 0x7f020050;
		
		/**系统图标*/
		public static final int fragment_home_message_icon = 0x7f020039;
		public static final int fragment_home_vp_point_bg = 0x7f02003a;
		public static final int fragment_home_vp_point_enable = 0x7f02003b;
		public static final int fragment_home_vp_point_normal = 0x7f02003c;
		
		/**Dialog加载框的图片*/
		public static final int progress_dialog_gray_1 = 0x7f020058;
		public static final int progress_dialog_gray_2 = 0x7f02005c;
		public static final int progress_dialog_gray_3 = 0x7f02005d;
		public static final int progress_dialog_gray_4 = 0x7f02005e;
		public static final int progress_dialog_gray_5 = 0x7f02005f;
		public static final int progress_dialog_gray_6 = 0x7f020060;
		public static final int progress_dialog_gray_7 = 0x7f020061;
		public static final int progress_dialog_gray_8 = 0x7f020062;
		public static final int progress_dialog_gray_9 = 0x7f020063;
		public static final int progress_dialog_gray_10 = 0x7f020059;
		public static final int progress_dialog_gray_11 = 0x7f02005a;
		public static final int progress_dialog_gray_12 = 0x7f02005b;
		
		public static final int cb_checked = 0x7f020021;
		public static final int cb_unchecked = 0x7f020022;
		public static final int wheelview_bg = 0x7f020080;
		public static final int wheelview_val = 0x7f020081;
		public static final int image_dialog_default = 0x7f020046;
		public static final int dialog_progress_layout_bg_shape = 0x7f02002d;
		public static final int dialog_textview_layout_bg_shape = 0x7f02002e;
		public static final int activity_scancode_layout_scancode_box_line_icon = 0x7f020019;
		public static final int activity_scancode_layout_scancode_box_top_left_icon = 0x7f02001a;
		public static final int activity_scancode_layout_scancode_box_top_right_icon = 0x7f02001b;
		public static final int activity_scancode_layout_scancode_box_bottom_left_icon = 0x7f020017;
		public static final int activity_scancode_layout_scancode_box_bottom_right_icon = 0x7f020018;
		public static final int scancode_box_bg_shape = 0x7f020067;
		public static final int activity_scancode_layout_bottom_light_icon = 0x7f020014;
		public static final int activity_scancode_layout_bottom_input_icon = 0x7f020011;
		public static final int activity_scancode_layout_bottom_light_icon_s = 0x7f020015;
		public static final int activity_scancode_layout_bottom_light_icon_selector = 0x7f020016;
		public static final int activity_scancode_layout_bottom_input_icon_s = 0x7f020012;
		public static final int activity_scancode_layout_bottom_input_icon_selector = 0x7f020013;
		
		
		
		public static final int fragment_myspace_avatar_icon = 0x7f02003e;
		public static final int fragment_myspace_change_password_icon = 0x7f02003f;
		public static final int fragment_myspace_update_icon = 0x7f020042;
		public static final int fragment_myspace_login_out_icon = 0x7f020041;
		
		public static final int checkbox_select = 0x7f020024;
		public static final int checkbox_noselect = 0x7f020023;
		public static final int checkbox_selector = 0x7f020025;
		
		/**我的空间，扫码被选中，未被选中样式*/
		public static final int fragment_myspace_clothes_icon = 0x7f020040;
		public static final int fragment_myspace_video_icon = 0x7f020043;
		public static final int fragment_myspace_article_icon = 0x7f02003d;
		public static final int foodimage_default = 0x7f020037;
		public static final int selector_checkbox = 0x7f02006a;
		public static final int folder_arrow_n = 0x7f020031;
		public static final int folder_arrow_s = 0x7f020032;
		public static final int folder_arrow_selector = 0x7f020033;
		public static final int food_showuploadfood_delete_icon = 0x7f020034;
		public static final int food_showuploadfood_delete_icon_select = 0x7f020035;
		public static final int food_showuploadfood_delete_selector = 0x7f020036;
		
		
		/**白色背景888888边框，阴影圆角效果*/
		public static final int common_border_and_fill_white_bg = 0x7f020026;
		
		/**主页首页图标*/
		public static final int activity_main_receive_clothing_icon = 0x7f02000d;
		public static final int activity_main_hanging_icon = 0x7f020008;
		public static final int activity_main_batch_delivery_icon = 0x7f020005;
		public static final int activity_main_pick_up_clothes_icon = 0x7f02000c;
		public static final int activity_main_marketing_icon = 0x7f02000a;
		public static final int activity_main_batch_hang_icon = 0x7f020006;
		public static final int activity_main_get_clothe_icon = 0x7f020007;
		public static final int activity_main_member_icon = 0x7f02000b;
		public static final int activity_main_statistics_icon = 0x7f02000f;
		public static final int activity_main_sent_wash_icon = 0x7f02000e;
		public static final int activity_main_history_order_icon = 0x7f020009;
		
		public static final int account_icon = 0x7f020000;
		public static final int activity_management_icon = 0x7f020010;
		public static final int activity_login_user_icon = 0x7f020004;
		public static final int activity_login_password_icon = 0x7f020003;
		public static final int next_step_arrow_icon = 0x7f020056;
		public static final int cash_payment_icon = 0x7f020020;
		public static final int system_msg_icon = 0x7f020070;
		public static final int promotion_management_icon = 0x7f020064;
		public static final int recharge_management_icon = 0x7f020066;
		public static final int search_bg = 0x7f020069;
		public static final int search = 0x7f020068;
		public static final int wechat_icon = 0x7f02007e;
		public static final int add_vip_icon = 0x7f02001d;
		public static final int activity_inputcode_barcode_icon = 0x7f020001;
		public static final int activity_inputcode_edittext_bg = 0x7f020002;
		public static final int user_info_user_icon = 0x7f02007a;
		public static final int user_info_time_icon = 0x7f020079;
		public static final int user_info_phone_icon = 0x7f020077;
		public static final int user_info_adress_icon = 0x7f020074;
		public static final int user_info_card1_icon = 0x7f020075;
		public static final int user_info_card_icon = 0x7f020076;
		public static final int user_info_receive_clothes_icon = 0x7f020078;
		public static final int ic_launcher = 0x7f020045;
		public static final int ic_arrow_drop_down_black_24dp = 0x7f020044;
		public static final int top_title_bar_back_icon = 0x7f020072;
		public static final int top_title_bar_back_icon_s = 0x7f020073;
		public static final int top_title_bar_back_btn_selector = 0x7f020071;
		public static final int market_manage_page_add_icon = 0x7f020055;
		public static final int vip_status_stop_btn_shape_normal = 0x7f02007c;
		public static final int vip_status_stop_btn_shape_pressed = 0x7f02007d;
		public static final int vip_status_stop_btn_selector = 0x7f02007b;
		public static final int market_activity_button_bg_shape_pressed = 0x7f020053;
		public static final int market_activity_button_bg_shape_normal = 0x7f020052;
		public static final int market_activity_button_selector = 0x7f020054;
		public static final int login_button_bg_shape_normal = 0x7f020048;
		public static final int login_button_bg_shape_pressed = 0x7f020049;
		public static final int login_button_bg_shape_enabled_false = 0x7f020047;
		public static final int login_button_selector = 0x7f02004a;
		public static final int pulltorefresh_down_arrow_gray = 0x7f020065;
		public static final int activity_statistics_circle_bg_shape = 0x7f02001c;
		public static final int edittext_cursor_color = 0x7f020030;
		public static final int shadow_background = 0x7f02006b;
    }
}
