/*
 * Sends requests to one SOAP 1.1 web service, with each request method running its call on a new
 * background thread and reporting back through an Android Handler. A method puts the operation
 * name and its string parameters into a SoapObject, sets that as the body of a .NET-style
 * serialization envelope, and starts a Thread that sends the envelope with HttpTransportSE. On
 * success the response is read as a SoapPrimitive, and its text is sent to the Handler with the
 * method's own code in Message.what. On any exception, the exception's text is sent with
 * failed_code instead. The methods return at once, so results arrive later on the Handler's
 * thread, and callers tell replies apart by what. Several operations choose between a plain server
 * method and a Food-prefixed one, based on DataSource's orderType, which is read at the moment the
 * method is called.
 */
package com.weltemex.doushijiaoyan.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weltemex.doushijiaoyan.app.DoushiApp;
import com.weltemex.doushijiaoyan.wheelview.DataSource;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no per-request state. Each method keeps its transport, envelope and Message in locals
 * captured by its own thread, so calls that overlap do not share those objects.
 */
public class HttpUtil {
	/**
	 * The class declares no instance fields, so this shared object carries no data. It only gives
	 * callers one object to call the request methods on.
	 */
	private static HttpUtil mInstance;

	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test, run under the class lock, stops two threads that both saw null from each
	 * building an instance.
	 */
	public static HttpUtil getInstance() {
		if (mInstance == null) {
			synchronized (HttpUtil.class) {
				if (mInstance == null) {
					mInstance = new HttpUtil();
				}
			}
		}
		// After the first creation, every call returns the same object.
		return mInstance;
	}

	/**
	 * Message.what for any failed request, whatever the operation. The message carries only this
	 * code and the exception text, so a caller with several requests in flight on one Handler
	 * cannot tell from the message which request failed.
	 */
	public static final int failed_code = 500;

	/**
	 * Success codes start here, one per operation. Each method puts its code in Message.what so a
	 * single Handler can serve several requests and branch on the value.
	 */
	public static final int login_code = 1001;
	/** 经销商 */
	public static final int Dealers_code = 1002;
	/** 经销商 */
	public static final int DealersNumber_code = 1003;
	/** 营业地址 */
	public static final int AccessToaAddress_code = 1004;
	/**
	 * Sent by getModifyPassword after the server answers.
	 */
	public static final int ModifyPassword_code = 1005;

	/** 我的消息 */
	public static final int myMessageList_code = 1006;
	/** 产品分类列表 */
	public static final int ProductCategories_code = 1007;
	/**
	 * Sent by getProductList, whichever of its two server operations orderType selected.
	 */
	public static final int ProductList_code = 1008;
	/** 提交订单 */
	public static final int submitorder_code = 1009;

	/**
	 * Sent by getAddDealers.
	 */
	public static final int AddDealers_code = 1010;
	/** 申请/订单管理 */
	public static final int orderManager_code = 1011;
	/**
	 * Sent by getuploadCredentials.
	 */
	public static final int uploadCredentials_code = 1012;
	/**
	 * Sent by getdeleteOrder.
	 */
	public static final int deleteOrder_code = 1013;
	/**
	 * Sent by getgoodDetail.
	 */
	public static final int goodDetail_code = 1014;
	/**
	 * DeliveryRecord_code (1015) and DeliveryRecords_code (1024) belong to different methods,
	 * getDeliveryRecord and getDeliveryRecords, whose names differ by only one letter.
	 */
	public static final int DeliveryRecord_code = 1015;
	/**
	 * Sent by getPerformanceStatistics.
	 */
	public static final int PerformanceStatistics_code = 1016;
	/**
	 * Sent by getgetjid.
	 */
	public static final int getjid_code = 1017;
	// 获取验证码
	public static final int VerificationCode_code = 1018;
	/**
	 * Sent by getFindPassword.
	 */
	public static final int FindPassword_code = 1019;
	/**
	 * Sent by getreflogin.
	 */
	public static final int reflogin_code = 1020;
	/**
	 * Sent by getLoginImg.
	 */
	public static final int LoginImg_code = 1021;
	/**
	 * Sent by getDealersList.
	 */
	public static final int DealersList_code = 1022;
	/**
	 * Sent by getDistributionProducts.
	 */
	public static final int DistributionProducts_code = 1023;
	/**
	 * Sent by getDeliveryRecords.
	 */
	public static final int DeliveryRecords_code = 1024;
	/**
	 * Sent by getDeliveryDetail.
	 */
	public static final int DeliveryDetail_code = 1025;
	/**
	 * Sent by getSubmitMessage.
	 */
	public static final int SubmitMessage_code = 1026;
	/**
	 * Sent by getHuodongList.
	 */
	public static final int HuodongList_code = 1027;
	/**
	 * Sent by getHuodongDetail.
	 */
	public static final int HuodongDetail_code = 1028;
	/**
	 * Sent by getJoinHuodong.
	 */
	public static final int JoinHuodong_code = 1029;
	// 平台条款
	public static final int PlatformTerms_code = 1030;

	/**
	 * Sent by getJXSjoinlist.
	 */
	public static final int JXSjoinlist_code = 1030;

	/**
	 * 登录
	 * 
	 * @param account
	 * @param password
	 * @param handler
	 */
	public void getLogin(String account, String password, final Handler handler) {
		// The namespace is also the prefix of the SOAP action. Both must match the service's own
		// declaration of the operation, or the server will not find it.
		String namespace = "http://tempuri.org/";
		String methodName = "Login";
		// The action header is the namespace followed by the method name. Changing one of the two
		// without the other makes the header and the body name different operations.
		String soapaction = "http://tempuri.org/Login";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"https://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("account", account);
		// Property names become element names in the request body, so they must match the server's
		// parameter names exactly. The values are added as passed, with no checks here.
		soapObject.addProperty("password", password);

		// Obtained on the calling thread but filled and sent only from the worker thread. After
		// sendMessage the Message belongs to the Handler's queue, which is why each call obtains a
		// fresh one.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		// A new thread per call keeps the blocking network call off the caller's thread. The
		// method itself returns before any request is sent.
		new Thread() {
			@Override
			public void run() {
				try {
					// Blocks until the reply is parsed into the envelope or the transport throws,
					// for example on a network error or a SOAP fault.
					httpSE.call(soapaction, soapserial);
					// The cast expects the operation to return a single simple value. A complex
					// reply would make it throw ClassCastException, which the catch below reports
					// as failed_code.
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					msg.what = HttpUtil.login_code;
					// The handler receives the raw response text, not a parsed object, and the
					// caller does its own parsing. A null response would throw on toString and
					// also end as failed_code.
					msg.obj = result.toString();
					// Handler.sendMessage queues the message, which is processed on the Handler's
					// Looper thread rather than on this worker thread.
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					// Only the exception's text reaches the handler. The stack trace goes to
					// standard error on the next lines.
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 经销商
	 * 
	 * @param userId
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @param number
	 * @param name
	 * @param currentPage
	 * @param handler
	 */
	public void getDealers(String userId, String type, String startTime,
			String endTime, String number, String name, int currentPage,
			final Handler handler) {
		// Same flow as getLogin: the request is built here on the calling thread, and only the
		// send and the reply run on the worker thread.
		String namespace = "http://tempuri.org/";
		final String methodName = "Dealers";
		final String soapaction = "http://tempuri.org/Dealers";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		soapObject.addProperty("type", type);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		soapObject.addProperty("number", number);
		soapObject.addProperty("name", name);
		// currentPage is sent as text, so page 2 goes out as "2". The string filters before it are
		// added as given, and an empty string is sent as an empty value, not left out.
		soapObject.addProperty("currentpage", String.valueOf(currentPage));

		// One Message per call. Reusing one across calls would hand an already queued Message to
		// the Handler again.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		// The request objects built above are captured as final locals. Each call's thread
		// therefore works only on its own transport and envelope.
		new Thread() {
			@Override
			public void run() {
				try {
					// The call may take as long as the transport allows. Meanwhile the caller's
					// thread has already moved on.
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// The reply is tagged Dealers_code (1002), which a handler can tell apart from
					// DealersNumber_code (1003), even though both methods carry the same doc
					// label.
					msg.what = HttpUtil.Dealers_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Failure is reported with the shared code 500, not with a Dealers-specific
					// code.
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 经销商 */
	public void getDealersNumber(String userId, final Handler handler){
		// Takes only the user id. The server operation and the reply code are both the
		// DealersNumber variant, not those of getDealers.
		String namespace = "http://tempuri.org/";
		final String methodName = "DealersNumber";
		final String soapaction = "http://tempuri.org/DealersNumber";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);

		// Same single-use Message pattern as the other methods.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					// A SOAP fault returned by the server is raised as an exception here, so it
					// reaches the handler as failed_code with the fault's text.
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// DealersNumber_code lets the same Handler that receives getDealers replies
					// distinguish the two.
					msg.what = HttpUtil.DealersNumber_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 营业地址
	 * 
	 * @param userId
	 *            经销商
	 * @param handler
	 */
	public void getAccessToaAddress(String userId, final Handler handler) {
		// Looks up data for one user id. Only that id is sent.
		String namespace = "http://tempuri.org/";
		final String methodName = "AccessToaAddress";
		final String soapaction = "http://tempuri.org/AccessToaAddress";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);

		// The Message is not sent until the thread finishes the network call.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					// The call runs on the worker thread started below, so no network access
					// happens on the caller's thread.
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Success is tagged AccessToaAddress_code (1004).
					msg.what = HttpUtil.AccessToaAddress_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					// On failure, obj carries the exception's toString text, which is the class
					// name plus its message.
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param oldPassword
	 * @param newPassword
	 * @param type
	 * @param handler
	 */
	public void getModifyPassword(String userId, String oldPassword,
			String newPassword, String type, final Handler handler) {
		// The four inputs are sent under the names userid, oldPassword, newPassword and leixing.
		String namespace = "http://tempuri.org/";
		final String methodName = "ModifyPassword";
		final String soapaction = "http://tempuri.org/ModifyPassword";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"https://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		// The old and new passwords go out exactly as passed, with no trimming or comparison here.
		// Any check that they differ is left to the caller or the server.
		soapObject.addProperty("oldPassword", oldPassword);
		soapObject.addProperty("newPassword", newPassword);
		// The Java parameter type is sent under the element name leixing, so the wire name and the
		// parameter name differ.
		soapObject.addProperty("leixing", type);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Reply code ModifyPassword_code (1005). The reply text itself says whether
					// the server accepted the change, and this code does not inspect it.
					msg.what = HttpUtil.ModifyPassword_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 我的消息
	 * 
	 * @param type
	 * @param startTime
	 * @param endTime
	 * @param pagesize
	 * @param currentpage
	 * @param handler
	 */
	public void getmyMessageList(String type, String startTime,
			String endTime, int pagesize, int currentpage,
			final Handler handler) {
		// The server operation is myMessageListnew, while the reply code keeps the name
		// myMessageList_code (1006).
		String namespace = "http://tempuri.org/";
		final String methodName = "myMessageListnew";
		final String soapaction = "http://tempuri.org/myMessageListnew";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", DoushiApp.getCurrentUser().getUserid());
		// The user id is not a parameter here. The line above reads it from DoushiApp's current
		// user on the calling thread, so if getCurrentUser returned null, the exception would be
		// thrown to the caller at once and no message would reach the handler.
		soapObject.addProperty("type", type);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		// pagesize and currentpage are turned into text: 10 and 1 go out as "10" and "1".
		soapObject.addProperty("pagesize", String.valueOf(pagesize));
		soapObject.addProperty("currentpage", String.valueOf(currentpage));

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// The reply is tagged myMessageList_code even though the operation called was
					// myMessageListnew.
					msg.what = HttpUtil.myMessageList_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 产品分类列表
	 * 
	 * @param handler
	 */
	public void getProductCategories(final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType picks the operation: 1 calls ProductCategories, and any other value, such as 0
		// or 2, calls FoodProductCategories. It is read once here, so changing orderType later
		// does not affect a request already started.
		final String methodName = DataSource.getInstance().orderType == 1 ? "ProductCategories"
				: "FoodProductCategories";
		// The action is built from the chosen name, which keeps the header and the body operation
		// the same. For example, orderType 2 gives an action ending in FoodProductCategories.
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// No properties are added because this operation takes no parameters. The body holds only
		// the operation element.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Both variants reply with ProductCategories_code (1007). The handler cannot
					// tell from the code which of the two was called, only from the orderType in
					// effect at the time.
					msg.what = HttpUtil.ProductCategories_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取产品列表
	 * 
	 * @param gateId
	 *            分类ID
	 * @param productName
	 *            产品名称
	 * @param pagesize
	 * @param currentpage
	 * @param handler
	 */
	public void getProductList(String gateId, String productName,
			int pagesize, int currentpage, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects ProductList, and any other value selects FoodProductList.
		final String methodName = DataSource.getInstance().orderType == 1 ? "ProductList"
				: "FoodProductList";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("gateId", gateId);
		soapObject.addProperty("productName", productName);
		soapObject.addProperty("pagesize", String.valueOf(pagesize));
		// currentpage 3 with pagesize 20 goes out as "3" and "20". This code does no paging
		// arithmetic itself.
		soapObject.addProperty("currentpage", String.valueOf(currentpage));

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// The reply code is the same for both operation variants.
					msg.what = HttpUtil.ProductList_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 提交订单
	 * 
	 * @param userid
	 * @param productlist
	 * @param orderid
	 * @param beizhu
	 * @param handler
	 */
	public void getsubmitorder(String userid, String productlist,
			String orderid, String beizhu, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 submits through submitorder, and any other value through FoodSubmitorder.
		final String methodName = DataSource.getInstance().orderType == 1 ? "submitorder"
				: "FoodSubmitorder";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userid);
		// productlist travels as one string. This code neither builds nor checks its format, so
		// the caller must produce what the server expects.
		soapObject.addProperty("productlist", productlist);
		soapObject.addProperty("orderid", orderid);
		// beizhu is added last, after orderid, in the order the server's parameters are declared
		// here.
		soapObject.addProperty("beizhu", beizhu);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// submitorder_code (1009) is sent once the server answers, whatever the answer
					// text says.
					msg.what = HttpUtil.submitorder_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 添加经销商
	 * 
	 * @param jid
	 * @param number
	 * @param password
	 * @param trueName
	 * @param manageId
	 * @param certificateType
	 * @param certificateNumber
	 * @param provinceId
	 * @param cityId
	 * @param areaId
	 * @param shippingAddress
	 * @param tel
	 * @param QQ
	 * @param WeChat
	 * @param email
	 * @param birthday
	 * @param sex
	 * @param state
	 * @param cardImg
	 * @param businessLicenseImg
	 * @param handler
	 */
	public void getAddDealers(String jid, String number, String password,
			String trueName, String manageId, String certificateType,
			String certificateNumber, String provinceId, String cityId,
			String areaId, String shippingAddress, String tel, String QQ,
			String WeChat, String email, String birthday, String sex,
			String state, String cardImg, String businessLicenseImg,
			final Handler handler) {
		// Not switched by orderType: dealers are added through the single AddDealers operation.
		String namespace = "http://tempuri.org/";
		final String methodName = "AddDealers";
		final String soapaction = "http://tempuri.org/AddDealers";
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"https://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("jid", jid);
		soapObject.addProperty("number", number);
		// Every field, the password included, goes out as plain text exactly as passed, with no
		// trimming, encoding or checks here.
		soapObject.addProperty("password", password);
		soapObject.addProperty("trueName", trueName);
		soapObject.addProperty("manageId", manageId);
		soapObject.addProperty("certificateType", certificateType);
		soapObject.addProperty("certificateNumber", certificateNumber);
		soapObject.addProperty("provinceId", provinceId);
		soapObject.addProperty("cityId", cityId);
		soapObject.addProperty("areaId", areaId);
		soapObject.addProperty("shippingAddress", shippingAddress);
		soapObject.addProperty("tel", tel);
		soapObject.addProperty("QQ", QQ);
		soapObject.addProperty("WeChat", WeChat);
		soapObject.addProperty("email", email);
		soapObject.addProperty("birthday", birthday);
		soapObject.addProperty("sex", sex);
		// state and sex are strings, so their allowed values are set by the caller and the server,
		// not by this method.
		soapObject.addProperty("state", state);
		soapObject.addProperty("cardImg", cardImg);
		// cardImg and businessLicenseImg are plain string properties, so any image data must
		// already be encoded as text by the caller before it reaches this method.
		soapObject.addProperty("businessLicenseImg", businessLicenseImg);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// AddDealers_code (1010) tags the reply, which the caller must parse to learn
					// the outcome.
					msg.what = HttpUtil.AddDealers_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 申请/订单管理
	 * 
	 * @param userid
	 * @param startTime
	 * @param endTime
	 * @param paymentState
	 * @param auditState
	 * @param deliveryState
	 * @param number
	 * @param name
	 * @param role
	 * @param pagesize
	 * @param currentpage
	 * @param handler
	 */
	public void getorderManager(String userid, String startTime,
			String endTime, String paymentState, String auditState,
			String deliveryState, String number, String name, String role,
			int pagesize, int currentpage, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects orderManagera (with a trailing a), and any other value selects
		// FoodOrderManager.
		final String methodName = DataSource.getInstance().orderType == 1 ? "orderManagera"
				: "FoodOrderManager";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userid);
		// The order of the addProperty calls sets the element order in the request. Here number,
		// name and role come before the three state filters, which differs from the Java parameter
		// order.
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		soapObject.addProperty("number", number);
		soapObject.addProperty("name", name);
		soapObject.addProperty("role", role);
		soapObject.addProperty("paymentState", paymentState);
		soapObject.addProperty("auditState", auditState);
		soapObject.addProperty("deliveryState", deliveryState);
		soapObject.addProperty("pagesize", String.valueOf(pagesize));
		// pagesize and currentpage are the only non-string inputs and are turned into text just
		// before sending.
		soapObject.addProperty("currentpage", String.valueOf(currentpage));

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Both variants reply with orderManager_code (1011).
					msg.what = HttpUtil.orderManager_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * uploadCredentials
	 * 
	 * @param userid
	 * @param orderNumber
	 * @param uploadImg
	 * @param handler
	 */
	public void getuploadCredentials(String userid, String orderNumber,
			String uploadImg, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects uploadCredentials, and any other value selects
		// FoodUploadCredentials.
		final String methodName = DataSource.getInstance().orderType == 1 ? "uploadCredentials"
				: "FoodUploadCredentials";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userid);
		soapObject.addProperty("orderNumber", orderNumber);
		// uploadImg is a string property, so an image must already be text-encoded by the caller.
		// A large value makes a correspondingly large request body.
		soapObject.addProperty("uploadImg", uploadImg);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// uploadCredentials_code (1012) marks the reply for either operation variant.
					msg.what = HttpUtil.uploadCredentials_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 删除订单
	 * 
	 * @param userid
	 * @param orderNumber
	 * @param handler
	 */
	public void getdeleteOrder(String userid, String orderNumber,
			final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects deleteOrder, and any other value selects FoodDeleteOrder. The order
		// must belong to the matching kind for the server to find it.
		final String methodName = DataSource.getInstance().orderType == 1 ? "deleteOrder"
				: "FoodDeleteOrder";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userid);
		// The order is identified by the user id and the order number together.
		soapObject.addProperty("orderNumber", orderNumber);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// deleteOrder_code (1013) is sent after the server answers. Whether the order
					// was actually removed is in the reply text.
					msg.what = HttpUtil.deleteOrder_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 产品信息
	 * 
	 * @param orderNumber
	 * @param handler
	 */
	public void getgoodDetail(String orderNumber, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects goodDetail, and any other value selects FoodGoodDetail.
		final String methodName = DataSource.getInstance().orderType == 1 ? "goodDetail"
				: "FoodGoodDetail";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("orderNumber", orderNumber);

		// Only the order number is sent. No user id is included for this lookup.
		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// goodDetail_code (1014) tags the reply text.
					msg.what = HttpUtil.goodDetail_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 加入配送记录的列表 */
	public void getDeliveryRecord(String orderNumber, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects DeliveryRecord, and any other value selects FoodDeliveryRecord. The
		// similarly named getDeliveryRecords below is a separate operation.
		final String methodName = DataSource.getInstance().orderType == 1 ? "DeliveryRecord"
				: "FoodDeliveryRecord";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("orderNumber", orderNumber);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Replies with DeliveryRecord_code (1015), not DeliveryRecords_code (1024).
					msg.what = HttpUtil.DeliveryRecord_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 业绩统计 */
	public void getPerformanceStatistics(String userid, String startTime,
			String endTime, int pagesize, int currentPage,
			final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects PerformanceStatistics, and any other value selects
		// FoodPerformanceStatistics.
		final String methodName = DataSource.getInstance().orderType == 1 ? "PerformanceStatistics"
				: "FoodPerformanceStatistics";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userid);
		soapObject.addProperty("startTime", startTime);
		soapObject.addProperty("endTime", endTime);
		soapObject.addProperty("pagesize", String.valueOf(pagesize));
		// currentPage is sent under the lower-case name currentpage. pagesize 15 and page 2 go out
		// as "15" and "2".
		soapObject.addProperty("currentpage", String.valueOf(currentPage));

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// PerformanceStatistics_code (1016) tags the reply for either variant.
					msg.what = HttpUtil.PerformanceStatistics_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 选择配送中心 */
	public void getgetjid(String number, String name, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// Not switched by orderType, so the same operation serves both order kinds.
		final String methodName = "getjid";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", DoushiApp.getCurrentUser().getUserid());
		// The user id comes from DoushiApp's current user, read on the calling thread, and the
		// number argument is sent under the element name bianhao.
		soapObject.addProperty("bianhao", number);
		soapObject.addProperty("name", name);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// getjid_code (1017) tags the reply.
					msg.what = HttpUtil.getjid_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 取得验证码 */
	public void getVerificationCode(String tel, final Handler handler) {
		// Sends only the phone number. The reply text is passed on unparsed.
		String namespace = "http://tempuri.org/";
		final String methodName = "VerificationCode";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("tel", tel);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// VerificationCode_code (1018) means the server answered, not that a code was
					// issued. The caller must read the reply text to know.
					msg.what = HttpUtil.VerificationCode_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 找回密码 */
	public void getFindPassword(String tel, String newpassword, String code,
			final Handler handler) {
		// Sends the phone number, the new password and the code under the names tel, newpassword
		// and code.
		String namespace = "http://tempuri.org/";
		final String methodName = "FindPassword";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"https://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("tel", tel);
		soapObject.addProperty("newpassword", newpassword);
		// The code is sent as entered, with no format or length check here.
		soapObject.addProperty("code", code);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// FindPassword_code (1019) tags the server's answer. Its text says whether the
					// reset succeeded.
					msg.what = HttpUtil.FindPassword_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Sends the user id and role to the reflogin operation and replies with reflogin_code (1020).
	 */
	public void getreflogin(String userId, String role, final Handler handler) {
		String namespace = "http://tempuri.org/";
		final String methodName = "reflogin";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		// role is sent as a string exactly as passed.
		soapObject.addProperty("role", role);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					msg.what = HttpUtil.reflogin_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 平台条款 */
	public void getPlatformTerms(String type, final Handler handler) {
		// The endpoint is held in a local variable here but is the same address the other
		// plain-http methods pass inline.
		final String url = "http://service.example/webservice.asmx";
		String namespace = "http://tempuri.org/";
		final String methodName = "PlatformTerms";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(url);
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("type", type);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// PlatformTerms_code tags the reply text.
					msg.what = HttpUtil.PlatformTerms_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 加入配送记录的 我的经销商列表 getDealersList */
	public void getDealersList(String userId, final Handler handler) {
		// Not switched by orderType, unlike the distribution and delivery methods that follow.
		String namespace = "http://tempuri.org/";
		final String methodName = "DealersList";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// DealersList_code (1022) tags the reply.
					msg.what = HttpUtil.DealersList_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 加入配送记录->获取用户选定的经销商的分销商品信息
	 * 
	 * @param orderNumber
	 * @param handler
	 */
	public void getDistributionProducts(String orderNumber,
			final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects DistributionProducts, and any other value selects
		// FoodDistributionProducts.
		final String methodName = DataSource.getInstance().orderType == 1 ? "DistributionProducts"
				: "FoodDistributionProducts";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", DoushiApp.getCurrentUser().getUserid());
		// The user id again comes from DoushiApp's current user. It is read on the calling thread
		// before the worker starts, and the order number follows it.
		soapObject.addProperty("orderNumber", orderNumber);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// DistributionProducts_code (1023) tags the reply for either variant.
					msg.what = HttpUtil.DistributionProducts_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 配送记录的列表 */
	public void getDeliveryRecords(String orderNumber, final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects DeliveryRecords, and any other value selects FoodDeliveryRecords.
		final String methodName = DataSource.getInstance().orderType == 1 ? "DeliveryRecords"
				: "FoodDeliveryRecords";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("orderNumber", orderNumber);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// Replies with DeliveryRecords_code (1024), distinct from getDeliveryRecord's
					// 1015.
					msg.what = HttpUtil.DeliveryRecords_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 配送记录详情 */
	public void getDeliveryDetail(String recordId, String orderNumber,
			final Handler handler) {
		String namespace = "http://tempuri.org/";
		// orderType 1 selects DeliveryDetail, and any other value selects FoodDeliveryDetail.
		final String methodName = DataSource.getInstance().orderType == 1 ? "DeliveryDetail"
				: "FoodDeliveryDetail";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("jiluid", recordId);
		// The record id goes out under the name jiluid, and the order number follows it, so a
		// detail is looked up by both values.
		soapObject.addProperty("orderNumber", orderNumber);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// DeliveryDetail_code (1025) tags the reply.
					msg.what = HttpUtil.DeliveryDetail_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 登录图片信息获取 */
	public void getLoginImg(final Handler handler) {
		// Takes no inputs. The request body holds only the operation element.
		String namespace = "http://tempuri.org/";
		final String methodName = "LoginImg";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					msg.what = HttpUtil.LoginImg_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					// Only this method also logs the failure through android.util.Log at error
					// level, under the tag erro, in addition to printing the stack trace.
					Log.e("erro", "12", e);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 提交意见 SubmitMessage */
	public void getSubmitMessage(String userId, String message,
			final Handler handler) {
		// Sends the user id and the message text. The text is added as given, with no length or
		// emptiness check.
		String namespace = "http://tempuri.org/";
		final String methodName = "SubmitMessage";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		soapObject.addProperty("message", message);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// SubmitMessage_code (1026) tags the server's answer.
					msg.what = HttpUtil.SubmitMessage_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 活动列表 */
	public void getHuodongList(String userId, final Handler handler) {
		// Takes only the user id.
		String namespace = "http://tempuri.org/";
		final String methodName = "HuodongList";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// HuodongList_code (1027) tags the reply.
					msg.what = HttpUtil.HuodongList_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 活动详情 */
	public void getHuodongDetail(String userId, String id,
			final Handler handler) {
		String namespace = "http://tempuri.org/";
		final String methodName = "HuodongDetail";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(
				"http://service.example/webservice.asmx");
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		// id picks the activity. The user id is sent alongside it.
		soapObject.addProperty("id", id);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// HuodongDetail_code (1028) tags the reply.
					msg.what = HttpUtil.HuodongDetail_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** 加入活动 */
	public void getJoinHuodong(String userId, String id, final Handler handler) {
		// The endpoint is held in a local variable, as in getPlatformTerms, and matches the inline
		// address used elsewhere.
		final String url = "http://service.example/webservice.asmx";
		String namespace = "http://tempuri.org/";
		final String methodName = "JoinHuodong";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(url);
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		// The same pair of values as getHuodongDetail is sent, but to the JoinHuodong operation.
		soapObject.addProperty("id", id);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// JoinHuodong_code (1029) tags the reply. Its text tells whether joining
					// succeeded.
					msg.what = HttpUtil.JoinHuodong_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/** 经销商活动参与列表 */
	public void getJXSjoinlist(String userId, String status,int index, final Handler handler) {
		// Endpoint in a local variable, as in getPlatformTerms and getJoinHuodong.
		final String url = "http://service.example/webservice.asmx";
		String namespace = "http://tempuri.org/";
		final String methodName = "JXSjoinlist";
		final String soapaction = "http://tempuri.org/" + methodName;
		// 创建httpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpSE = new HttpTransportSE(url);
		// 创建SoapObject对象
		SoapObject soapObject = new SoapObject(namespace, methodName);
		// 添加服务接口所需要的参数
		soapObject.addProperty("userid", userId);
		soapObject.addProperty("status", status);
		// index is concatenated into text, so 0 becomes "0" and 2 becomes "2", the same result
		// String.valueOf gives elsewhere. It is sent as pageindex, and no page size is sent.
		soapObject.addProperty("pageindex", ""+index);

		final Message msg = Message.obtain();
		// 使用SOAP1.1协议创建Envelop对象
		final SoapSerializationEnvelope soapserial = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 将soapObject对象设置为SoapSerializationEnvelope对象的传出SOAP消息
		soapserial.bodyOut = soapObject;
		// 设置与.Net提供的Web Service保持较好的兼容性
		soapserial.dotNet = true;

		new Thread() {
			@Override
			public void run() {
				try {
					httpSE.call(soapaction, soapserial);
					SoapPrimitive result = (SoapPrimitive) soapserial
							.getResponse();
					// JXSjoinlist_code tags the reply text for this list.
					msg.what = HttpUtil.JXSjoinlist_code;
					msg.obj = result.toString();
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = HttpUtil.failed_code;
					msg.obj = e.toString();
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
}
