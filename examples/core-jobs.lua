-- The SDK core's jobs, each as the game calls it and, where its code checks for one, with a
-- harmless mistake. Results that are screens (download dialog, share chooser, agreement, web
-- page, forum) show in the app; the rest are printed. Run with the README's start command.
print("channel " .. liblua.getChannelID() .. ", game " .. liblua.getGameID() .. ", sub-app " .. liblua.getSubAppID())
print("android id " .. tostring(liblua.getAndroidID()) .. ", imei " .. tostring(liblua.getIMEI()))
print("filing text: " .. liblua.getBeiAnString())
print("must update: " .. tostring(liblua.getUpdateState()))
print("WAF token of 'abc': " .. liblua.getWAFToken("abc"))
print("forum: " .. liblua.isSupportForumMain())
liblua.jumpToForum()
print("real name checked on request: " .. liblua.isOpenRealName(function(s) print("real name " .. s) end))
liblua.realNameAuth(function(s) print("real name " .. s) end)
liblua.cpSaveCrashInfo("Battle", "42", "update", "nil value", "attempt to index a nil value")
liblua.shareImage("/no/such/shot.png", function(r) print("share of a missing image: " .. r) end)
liblua.download("")
liblua.download("http://127.0.0.1:18080/web/notice.html")
-- A known key (userAgreement, privacyAgreement, ...) shows its page once the agreement settings have come.
liblua.showAgreement("noSuchAgreement")
liblua.openWebActivity("http://127.0.0.1:18080/web/event", "", "", "")
-- The agreement is still open, so init has not finished: exit goes straight to the game's exit.
liblua.sdkExit(function() print("game exit") end, function() print("exit confirmed") end)
