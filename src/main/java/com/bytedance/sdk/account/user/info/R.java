package com.bytedance.sdk.account.user.info;

public final class R {
    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 2131100078;
        public static final int mohist_utility_large_pad_min_width = 2131100079;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int close_popup_textpage = 2131165402;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_show_dialog = 2131427360;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131689648;
        public static final int config_api_error = 2131689814;
        public static final int hours_ago = 2131690008;
        public static final int invoke_api_error = 2131690015;
        public static final int just_now = 2131690017;
        public static final int minutes_ago = 2131690100;
        public static final int sdk_version_params_error = 2131690217;
        public static final int token_host_list_is_not_added = 2131690356;
    }
}
