package com.ss.android.gpt.account.third

import com.bytedance.sdk.account.platform.tiktok.a_2

// Entry activity used by the TikTok authorization flow
class TiktokEntryActivity : a_2()
