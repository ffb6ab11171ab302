/*
 * Connects Lua game code running in Cocos2d-x to the account, payment, analytics, crash-report and
 * help-center SDKs on Android. Calls from Lua are posted to the Activity's UI thread, and results
 * go back through the GL view's event queue to Lua, either to a stored function handle (recallLua)
 * or to a named global function (javaCallLuaFunc). The shared state is one Activity, one pending
 * Lua callback handle, the last recharge order id and the Firebase instance. initPlatform or
 * setCurrentActivity must run first, because almost every method dereferences the Activity.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.message.HQFirebaseMessagingManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PlatformHuaqing {

	/**
	 * Used for dialogs, SDK init and every runOnUiThread post. It is null until initPlatform or
	 * setCurrentActivity runs, so any wrapper method called earlier throws NullPointerException on
	 * the calling thread, outside its try block.
	 */
	private static Activity _gameActivity;
	/**
	 * There is one slot for all flows. A later login, logout or recharge overwrites a handle that
	 * is still waiting, and recallLua sends its result to whichever handle was stored last.
	 */
	private static int _luaFunc;    //lua回调函数
	/**
	 * Starts empty, so the first recharge is compared against "" and is never reported as a repeat
	 * unless its order id is empty too.
	 */
	private static String lastOrder = "";
    private static final String TAG = "JNI_GameSdk";
    /**
     * Set in initPlatform. firebaseLogEvent drops events while it is null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

	static public void setLuaFunc(int luaFunc) {
		Log.e(TAG, "setLuaFunc calling...luaFunc="+luaFunc);
		_luaFunc = luaFunc;
	}

    /**
     * The handle is copied into the runnable when recallLua is called, so a setLuaFunc that runs
     * before the GL thread executes the runnable does not redirect this result. The Lua bridge is
     * called on the GL thread through queueEvent, not on the caller's thread.
     */
    public static void recallLua(String data) {
        class LuaRunnable implements Runnable {
            public LuaRunnable(int lf, String dt) {
                luaFunc = lf;
                this.data = dt;
            }
			public int luaFunc;
            public String data;

            @Override
            public void run() {
                try {
                    Log.e(TAG, "recallLua calling...luaFunc="+luaFunc+";data="+data);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
                    // Each handle is released right after its one call. The Lua side has to supply
                    // a fresh handle for the next result.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
       }
       LuaRunnable runnable = new LuaRunnable(_luaFunc, data);
       Cocos2dxGLSurfaceView.getInstance().queueEvent(runnable);
   }

   /**
    * Calls a Lua global by name and holds no handle, so it needs no release and does not read or
    * change _luaFunc.
    */
   public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
       Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
           @Override
           public void run() {
               try {
                   Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
                   Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
               } catch (Exception e) {
                   e.printStackTrace();
                   Log.e(TAG, e.getMessage(), e);
               }
           }
       });
   }

	/**
	 * The dialog cannot be cancelled, so the only way to close it is the button. The button then
	 * calls the Lua global floatSwitchAccount with an empty string.
	 */
	public static void changeAccountTip() {
		AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setMessage("请重新登录游戏！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				javaCallLuaFunc("floatSwitchAccount", "");
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	public static void destroyGame() {
		// finish is followed by System.exit(0), so the process ends without waiting for the usual
		// Activity teardown.
		_gameActivity.finish();
		System.exit(0);
	}

	/**
	 * @return 当前游戏Activity
     */
	public static Activity getGameActivity() {
		return _gameActivity;
	}

	/**
	 * The Activity is stored before anything else because adjust() and the SDK calls below post
	 * through it. Any exception stops the remaining steps and is only logged. For example, a throw
	 * from CrashReport init means the account SDK is never initialised.
	 */
	public static void initPlatform(Activity gameActivity) {
		_gameActivity = gameActivity;
		try {
			MqShushu.init(gameActivity);

			//初始化 adjust
			String environment;
			// PlatformConfig.adjustDebug switches Adjust between its sandbox and production
			// environments.
			if(PlatformConfig.adjustDebug){
				environment = AdjustConfig.ENVIRONMENT_SANDBOX;
			} else {
				environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
			}
			AdjustConfig config = new AdjustConfig(_gameActivity, PlatformConfig.adjustToken, environment);
			// Adjust.onCreate must come before the adjust() event below, which is posted to the UI
			// thread and tracked after this method returns.
			Adjust.onCreate(config);
			//adjust event
			adjust("8bc0vu","","","",0 );
			// getAdid can still be null this early. getAdjustDeviceId maps null to "", but the
			// value here is passed on as it is.
			MqShushu.setAdjustId(Adjust.getAdid());

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(_gameActivity);

            // Bugly crash reporting
			CrashReport.initCrashReport(_gameActivity, PlatformConfig.bugly_appId, false);

			//fcm 在此处指定点击通知消息将要启动的activity。
		    HQFirebaseMessagingManager.getInstance().setTargetActivityClass(null);
			//SDK初始化
			FSDKListener fsdkListener = new FSDKListener();
	   		// The listener is initialised and registered before SDK.init, so callbacks raised
	   		// during init reach it.
	   		fsdkListener.init(gameActivity);
		    SDK.getInstance().setSDKListener(fsdkListener);
		    SDK.getInstance().init(gameActivity);
			// Runs after init because it reads the current channel from the SDK.
			SDK.getInstance().gameExtendInfo(AppUtils.getVersionName(_gameActivity), MqShushu.getShushuDeviceId(),
					SDK.getInstance().getCurrChannel());
			//adjust event
			adjust("gq7god","","","",0 );

			// The payload is built by string concatenation in a single-quote, key=value form, with
			// the version inserted without escaping.
			MqShushu.shushuTrackWithParam("start_update", "{'game_version'='"+ AppUtils.getLocalGameVersion(_gameActivity) +"'}");

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	static public void setCurrentActivity(Activity gameActivity) {
		Log.e(TAG, "setCurrentActivity calling...");
		_gameActivity = gameActivity;
	}

	/**
	 * The handle is stored inside the UI runnable, not when login is called, so it is set right
	 * before FUser.login. flag is passed through unchanged.
	 */
	static public void login(final int luaFunc, final int flag) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "login run calling...");
					setLuaFunc(luaFunc);
					FUser.getInstance().login(flag);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
	}

    /**
     * No handle is stored here, so any result from the bind flow goes to whichever handle was
     * stored last.
     */
    static public void bind(final int flag, final String openid) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "bind run calling...");
                    FUser.getInstance().bind(flag, openid);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

	static public void switchAccount(final int luaFunc) {
		Log.e(TAG, "switchAccount calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "switchAccount run calling...");
					setLuaFunc(luaFunc);
					FUser.getInstance().switchAccount();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	static public void logout(final int luaFunc) {
		Log.e(TAG, "logout calling...luaFunc="+luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "logout run calling...");
					setLuaFunc(luaFunc);
					FUser.getInstance().logout();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	static public void deleteAccount(final int luaFunc) {
		Log.e(TAG, "delete calling...luaFunc="+luaFunc);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "delete run calling...");
					setLuaFunc(luaFunc);
					FUser.getInstance().deleteAccount();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	
	/**
	 * The price, rate and ids arrive as strings and are passed to PayParams unchanged. The channel
	 * comes from the SDK, not from Lua.
	 */
	static public void recharge(final int luaFunc, final String orderId,
								final String money, final int buyNum, final String serverId,
								final String serverName, final String roleId, final int roleLv,
								final String roleName, final int roleVip, final String rate,
								final String productId, final String productName,
								final String partyName, final String ext) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "recharge run calling...");
					setLuaFunc(luaFunc);
					// A repeat order id is only logged and payment still goes ahead. For example,
					// two calls with "A1" log "repeatOrder...A1" and call pay twice.
					if (lastOrder.equals(orderId)) {
						Bundle paramBundle = new Bundle();
						paramBundle.putString("orderId", orderId);
						Log.e(TAG, "repeatOrder..." + orderId);
					}
					// Updated before PayParams is built, so an exception later in this block still
					// records the order as the last one.
					lastOrder = orderId;

					PayParams params = new PayParams();
					params.setPrice(money);
					params.setBuyNum(buyNum);
					params.setServerId(serverId);
					params.setRoleId(roleId);
					params.setRoleLevel(roleLv);
					params.setRoleName(roleName);
					params.setVipLevel(roleVip);
					params.setServerName(serverName);
					params.setExchangeRate(rate);
					params.setProductId(productId);
					params.setProductName(productName);
					params.setPartyName(partyName);
					params.setChannel(SDK.getInstance().getCurrChannel());
					params.setOrderId(orderId);
					params.setExtension(ext);

					FPay.getInstance().pay(params);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Calls FUser.exit with no callback handle.
	 */
	static public void exitSdk() {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "exitSdk run calling...");
					FUser.getInstance().exit();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Stores the handle and starts the SDK's password reset.
	 */
	static public void changePassword(final int luaFunc) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "changePassword run calling...");
					setLuaFunc(luaFunc);
				    FUser.getInstance().resetPassword();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

    //提交的角色信息
	static public void submitLoginInfo(final String action,
									   final String roleId,
									   final String roleName,
									   final int serverId,
									   final String serverName,
									   final int lv,
									   final String vip,
									   final int cash,
									   final int regTime,
									   final String money) {
		// The bundle always carries the role fields. "0" is compared exactly, so "0.0" or "" takes
		// the purchase branch. A null action or money throws inside the try and is only logged.
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				double purchaseValue = 0;
				try {
					Bundle paramBundle = new Bundle();
					paramBundle.putString("roleID", roleId);
					paramBundle.putString("roleName", roleName);
					paramBundle.putString("serverID", ""+serverId);
					paramBundle.putString("serverName", serverName);
					paramBundle.putInt("lv", lv);
					paramBundle.putInt("cash", cash);
					paramBundle.putInt("regTime", regTime);

					// "end_update" is also sent to MqShushu, together with the Firebase event
					// logged below.
					if(action.equals("end_update")){
						MqShushu.shushuTrackWithParam("end_update", "{'game_version'='"+
								AppUtils.getLocalGameVersion(_gameActivity) +"'}");
					}

					// A money value of exactly "0" logs an event named after action. Any other
					// value logs a "purchase" event instead, using the fixed currency, tax,
					// shipping and affiliation set below.
					if(money.equals("0")){
						//Firebase Analytics
						firebaseLogEvent(action, paramBundle);
					}else{
						// A value that does not parse leaves purchaseValue at 0, and the purchase is
						// still logged. For example, "120.5" gives value 120.5, while "12,0" gives
						// 0.
						try{
							purchaseValue = Double.valueOf(money);
						}catch (Exception e){
							e.printStackTrace();
						}
						//Firebase Analytics，ecommerce purchase event
						paramBundle.putString("currency", "JPY");
						paramBundle.putDouble("value", purchaseValue);
						paramBundle.putDouble("tax", 0);
						paramBundle.putDouble("shipping", 0);
						paramBundle.putString("affiliation", "Google Store");
						mFirebaseAnalytics.logEvent("purchase", paramBundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
    /**
     * Drops the event without a trace when analytics is not initialised or the bundle is null.
     */
    public static void firebaseLogEvent(final String eventName, Bundle paramBundle) {
        if (null != mFirebaseAnalytics) {
            if (paramBundle != null) {
                mFirebaseAnalytics.logEvent(eventName, paramBundle);
            }
        }
    }

	//Help Center
	static public void showConversation(final String state) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "showConversation run calling...");
					ConversationConfig.Builder builder = new ConversationConfig.Builder();
					if(state.equals("low")){
						//do nothing
					}else if(state.equals("middle")){
						builder.setAlwaysShowHumanSupportButtonInBotPage(true);
					}else if(state.equals("high")){
						builder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
					}
					AIHelpSupport.showConversation(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
	
	/**
	 * "low" offers a conversation only after an FAQ is marked unhelpful. "middle" and "high"
	 * always offer one, with the conversation settings matching showConversation. Any other value
	 * keeps the builder defaults.
	 */
	static public void showAllFAQSections(final String state) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "showAllFAQSections run calling...");
                    FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
					ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
					if(state.equals("low")){
						faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.AFTER_MARKING_UNHELPFUL);
					}else if(state.equals("middle")){
						faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
						conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
						faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
					}else if(state.equals("high")){
						faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
						conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
						faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
					}
                    AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
	
	/**
	 * "high" passes Integer.MAX_VALUE as the select index, titles the conversation "Support" and
	 * shows the human button. "low" selects index 0, and any other value leaves the builder
	 * defaults.
	 */
	static public void showOperation(final String state) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "showOperation run calling...");
					OperationConfig.Builder builder = new OperationConfig.Builder();
					if(state.equals("high")){
						builder.setSelectIndex(Integer.MAX_VALUE);
						builder.setConversationTitle("Support");
						ConversationConfig conversationConfig = new ConversationConfig.Builder().setAlwaysShowHumanSupportButtonInBotPage(true).build();
						builder.setConversationConfig(conversationConfig);
					}else if(state.equals("low")){
						builder.setSelectIndex(0);
					}
					AIHelpSupport.showOperation(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
	
	/**
	 * Tags are always set to an empty string, so this call replaces any earlier tags.
	 */
	static public void updateUserInfo(final String roleId, final String roleName, final String serverId) {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "updateUserInfo run calling...");
					AIHelpSupport.updateUserInfo(new UserConfig.Builder().setUserId(roleId).setUserName(roleName).setServerId(serverId).setUserTags("").build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

	// 重置AIHelp用户信息
	static public void resetUserInfo() {
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "resetUserInfo run calling...");
					AIHelpSupport.resetUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }
	/**
	 * action is the Adjust event token. Only roleId, roleName and openId are attached, as callback
	 * parameters, and the event is tracked later on the UI thread.
	 */
	static public void adjust(final String action, final String roleId, final String roleName,
							  final String openId, final float money) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "adjust run calling...");
					AdjustEvent event = new AdjustEvent(action);
					event.addCallbackParameter("roleId", roleId);
					event.addCallbackParameter("roleName", roleName);
					event.addCallbackParameter("openId", openId);
					Adjust.trackEvent(event);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Returns "" instead of null while Adjust has no device id yet.
	 */
	public static String getAdjustDeviceId() {
		String adid = Adjust.getAdid();
		if(adid == null){
			adid = "";
		}
		return adid;
	}

	/**
	 * Logs a Firebase event named "UserId" that carries the id as a parameter.
	 */
	public static void setFirebaseUserId(String userId) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("UserId", userId);
		firebaseLogEvent("UserId", paramBundle);
	}

	/**
	 * Logs a Firebase event named "OpenId" that carries the id as a parameter.
	 */
	public static void setFirebaseOpenId(String openId) {
		Bundle paramBundle = new Bundle();
		paramBundle.putString("OpenId", openId);
		firebaseLogEvent("OpenId", paramBundle);
	}

	/**
	 * Runs on a new thread because the advertising-id lookup blocks and is not allowed on the main
	 * thread. If one of the caught exceptions is thrown, recallLua is never called, so the stored
	 * handle is neither called nor released.
	 */
	public static void getGoogleAdId(final int luaFunc) {
		new Thread(new Runnable(){
				@Override
				public void run() {
					setLuaFunc(luaFunc);
					try {
						final String advertId = AdvertisingIdClient
								.getAdvertisingIdInfo(_gameActivity).getId();
						recallLua(advertId);
					} catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					}
				}
		}).start();
	}

	/**
	 * Posts twice, first to the UI thread and then through SDK.runOnMainThread, before HQPaySDK
	 * shows the page at url with the given title.
	 */
	static public void protocolDialog(final String url, final String title) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "resetUserInfo run calling...");
					SDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							HQPaySDK.getInstance().showWebView(url, title);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}
}
