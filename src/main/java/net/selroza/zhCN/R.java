package net.selroza.zhCN;

public final class R {
    public static final class array {
        public static final int szf_pay_errors=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int szf_background_0=0x7f070001;
        public static final int szf_background_1=0x7f070000;
        public static final int szf_forground_black=0x7f070003;
        public static final int szf_opaque_red=0x7f070002;
    }
    public static final class drawable {
        public static final int help_ui_back=0x7f020000;
        public static final int htp_cut_01=0x7f020001;
        public static final int htp_cut_02=0x7f020002;
        public static final int htp_cut_03=0x7f020003;
        public static final int htp_cut_04=0x7f020004;
        public static final int htp_cut_05=0x7f020005;
        public static final int htp_cut_06=0x7f020006;
        public static final int htp_ui_box_17=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int szf_button=0x7f020009;
        public static final int szf_mobile=0x7f02000a;
        public static final int szf_money_10=0x7f02000b;
        public static final int szf_money_100=0x7f02000c;
        public static final int szf_money_20=0x7f02000d;
        public static final int szf_money_30=0x7f02000e;
        public static final int szf_money_300=0x7f02000f;
        public static final int szf_money_50=0x7f020010;
        public static final int szf_money_500=0x7f020011;
        public static final int szf_store_background=0x7f020012;
        public static final int szf_store_cancel_button=0x7f020013;
        public static final int szf_store_input=0x7f020014;
        public static final int szf_store_ok_button=0x7f020015;
        public static final int ui_button_17=0x7f020016;
        public static final int ui_button_35=0x7f020017;
        public static final int ui_text_14=0x7f020018;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080004;
        public static final int frameLayout1=0x7f080002;
        public static final int gallery1=0x7f080001;
        public static final int imageButton1=0x7f080000;
        public static final int imagereturn1=0x7f080003;
        public static final int szf_cardContent=0x7f080008;
        public static final int szf_cardImage=0x7f080005;
        public static final int szf_cardListView=0x7f08000e;
        public static final int szf_cardTitle=0x7f080006;
        public static final int szf_purchaseButton=0x7f080007;
        public static final int szf_radio_supplier_mobile=0x7f08000b;
        public static final int szf_radio_supplier_telecom=0x7f08000d;
        public static final int szf_radio_supplier_unicom=0x7f08000c;
        public static final int szf_scrollView1=0x7f080009;
        public static final int szf_store_cancel_button=0x7f080013;
        public static final int szf_store_cardid=0x7f080010;
        public static final int szf_store_cardtype=0x7f08000f;
        public static final int szf_store_message=0x7f080012;
        public static final int szf_store_ok_button=0x7f080014;
        public static final int szf_store_password=0x7f080011;
        public static final int szf_supplierRadioGroup=0x7f08000a;
    }
    public static final class layout {
        public static final int helplayout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int setuplayout=0x7f030002;
        public static final int szf_card_item=0x7f030003;
        public static final int szf_main=0x7f030004;
        public static final int szf_store_shenzhoufu=0x7f030005;
    }
    public static final class string {
        public static final int SZF_NETWORK_CONNECTION_ERR=0x7f050014;
        public static final int SZF_ORDER_CANCELED=0x7f050015;
        public static final int SZF_ORDER_CARD_NO_PASS=0x7f05000e;
        public static final int SZF_ORDER_CHECK_NO_PASS=0x7f050011;
        public static final int SZF_ORDER_FAILED=0x7f05000b;
        public static final int SZF_ORDER_IN_PROCESS=0x7f05000a;
        public static final int SZF_ORDER_MONEY_ERR=0x7f05000f;
        public static final int SZF_ORDER_NOT_IN_STANDARD=0x7f050013;
        public static final int SZF_ORDER_NO_OWNED=0x7f05000c;
        public static final int SZF_ORDER_OK_ALREADY=0x7f050010;
        public static final int SZF_ORDER_OTHER_ERR=0x7f050012;
        public static final int SZF_ORDER_PARAM_ERR=0x7f05000d;
        public static final int app_buy_name=0x7f050004;
        public static final int app_fullname=0x7f050003;
        public static final int app_id=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int szf_input_info_promt=0x7f050008;
        public static final int szf_pay_success=0x7f050009;
        public static final int szf_supplier_mobile=0x7f050005;
        public static final int szf_supplier_telecom=0x7f050007;
        public static final int szf_supplier_unicom=0x7f050006;
    }
    public static final class xml {
        public static final int szf_shop_items=0x7f040000;
    }
}
