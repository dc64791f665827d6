package com.ss.android.gpt.account.third

import com.bytedance.sdk.account.platform.tiktok.TiktokAuthActivity

// Entry activity used by the TikTok authorization flow
class TiktokEntryActivity : TiktokAuthActivity()
