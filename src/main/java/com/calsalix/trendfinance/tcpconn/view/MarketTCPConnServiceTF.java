/*
 * Keeps a market-data TCP connection open from a background Android service and turns the server's
 * packets into EventBus events, while also fetching startup data over HTTP. ConnectToServer starts
 * a thread that connects a SocketChannel on port 8881, switches it to non-blocking mode, starts
 * the ServerListener reader and sends the login packet. Heartbeat replies then start
 * pantPackageThread, which sends a heartbeat packet every 5 seconds and forces a reconnect after
 * 10 seconds without data. The reader and heartbeat threads share the flag field, the client
 * channel and the packet reassembly fields, and they rebuild a connection by clearing flag and
 * running DisConnectToServer, initDate and ConnectToServer in that order. Separate threads
 * download code-type and stock files, global image records and a bundled index list, and one-shot
 * timers post Handler messages to rerun failed downloads.
 */
package com.calsalix.trendfinance.tcpconn.view;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calsalix.trendfinance.entity.sqlite.ImgData;
import com.calsalix.trendfinance.tcpconn.controller.Tcp_Conn_Controller;
import com.calsalix.trendfinance.tcpconn.entity.GlobalImgEntity;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageDownload;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageEvent;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageFenshi;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageHistroy;
import com.calsalix.trendfinance.tcpconn.entity.eventbus.MessageWuri;
import com.calsalix.trendfinance.tcpconn.entity.stockentity.StockEntity;
import com.calsalix.trendfinance.tcpconn.utils.ConstUtils;
import com.calsalix.trendfinance.tcpconn.utils.DataByteUtil;
import com.calsalix.trendfinance.tcpconn.utils.M_codeTypeUtils;
import com.calsalix.trendfinance.tcpconn.utils.TCPResultUtils;
import com.calsalix.trendfinance.tcpconn.utils.UrlUtils;
import com.calsalix.trendfinance.util.NetworkUtil;
import com.calsalix.trendfinance.util.market.BasicUtils;
import com.calsalix.trendfinance.util.market.MarketUtils;
import com.calsalix.trendfinance.util.market.MyStockBasic;
import com.calsalix.trendfinance.util.market.StockBasic;
import com.calsalix.trendfinance.util.sharedpreferences.SharedPreferencesUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpGet;
import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * TCP行情服务类
 * **/
public class MarketTCPConnServiceTF extends Service {
	/**本地广播实体*/
	private LocalBroadcastManager localBroadcastManager;
	/**广播携带的action*/
	private String bodrcast_action;
	
	/**数据长度*/
	private int length=11;
	/**
	 * Number of payload bytes already copied into bytes_data for the packet being assembled; it is
	 * the copy offset for the next fragment and goes back to 0 after each complete packet. The
	 * length field above is the size of the next read: 11 while a header is expected, otherwise
	 * the rest of the payload capped at 1024.
	 */
	private int length1=0;
	/**
	 * Run switch for ServerListener and pantPackageThread: both loops exit when it is false, so
	 * every reconnect path clears it before closing the channel, and ConnectServerThread sets it
	 * again after a successful connect.
	 */
	private boolean  flag;
	
	
	//网络是否存在的标志
	private  boolean network_fla;
	/**
	 * Created on the first connectivity broadcast; NetWorkReceiver uses its null state to tell
	 * that first broadcast apart from later ones.
	 */
	private ConnectivityManager  connectivityManager;
	private  NetworkInfo  info;
	private NetWorkReceiver mReceiver;
	
	
	/**
	 * Shared by the connect, reader, heartbeat and sender threads; each reads the field at the
	 * moment of use, so after a reconnect they read from or write to the new channel.
	 */
	private SocketChannel client = null;
	private InetSocketAddress isa = null;

	// 未读完数据变量
	private int package_length=0;
	//接收数据包接收数据缓冲区
	private byte[] bytes_hread;//头的部分
	/**
	 * Sized to package_length minus 3 when a valid header arrives; fragments are copied into it
	 * until the payload is complete.
	 */
	private byte[] bytes_data;//数据的部分
	
	/**
	 * Set on every read that returns data; pantPackageThread compares it with the current time to
	 * detect a silent server.
	 */
	private long recviver_data_time;//
	private int myindex;
	
	//保活进程
	private pantPackageThread packageThread;
	
	private int usertype;
	private String sssString;
	
	int i = 0;
	public int index = 0;

	/**
 * 继承Binder类实现IBinder接口,即是一个IBinder
 */
	public class LocalBinder extends Binder {
	}

	/**
	 * Returns null, so clients cannot bind; the service is driven through local broadcasts handled
	 * by MsgReceiver instead.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Listens for ConstUtils.BORDCAST_SERVICE_ACTION on the local broadcast manager; registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private MsgReceiver msgReceiver = new MsgReceiver();

	public void onCreate() {
		super.onCreate();
		
		localBroadcastManager=LocalBroadcastManager.getInstance(getApplicationContext());
		systemTimeString = BasicUtils.getSystemData();//获取当前系统时间
		//当移动不存在数据库时执行  ，并且下载 更新数据
		if("".equals(BasicUtils.getBiaoshi(MarketTCPConnServiceTF.this).trim())){
			Log.i("Test", "========34567===----来了--11");
			// An empty stored marker means the full code-type download has not finished yet,
			// because HttpThread writes "wancheng" only after every file has been fetched.
			updateData();
		}
		
		// Opens the first connection; later connections are opened by the network receiver, the
		// reader and the heartbeat thread.
		if (client == null) {
			// 连接服务器
			ConnectToServer();
		}

		// 允许监听线程运行
		flag = true;
		
		
		//若文件不存在，重新下载
		 if("".equals(BasicUtils.getLTGFlag(MarketTCPConnServiceTF.this).trim())){
			 // Same test for the stock file set: InitStockThread stores "wancheng" as the LTG flag
			 // once all four files are in.
			 upInitStockData();
		}
		 // getGlobalGQData itself skips the download when the stored date equals today.
		 getGlobalGQData();
		
		 
		 
		 
		 // Runs on its own thread and only copies a bundled asset, so it needs no network.
		 getGuZhiInitData();
		 
		// 广播接收器注册
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConstUtils.BORDCAST_SERVICE_ACTION);
		localBroadcastManager.registerReceiver(msgReceiver,
				intentFilter);
		
		
		
		//注册网络状态广播接收器
		mReceiver =new NetWorkReceiver();
		IntentFilter  mFilter =new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Registered on the service context rather than the local manager because connectivity
		// changes are system broadcasts; onDestroy unregisters both receivers.
		registerReceiver(mReceiver, mFilter);
	}
	//网络状态广播接收者
	public class  NetWorkReceiver extends BroadcastReceiver{

		/**
		 * Exit code of the last ping; it stays 0 until the first ping has run, so the first
		 * broadcast judges the network by the active NetworkInfo alone.
		 */
		private  int status;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")){
				
				// The first broadcast only records the current state in network_fla and never
				// connects or disconnects, since onCreate has already started the first
				// connection.
				if(connectivityManager==null){
					connectivityManager=(ConnectivityManager) 
							getSystemService(Context.CONNECTIVITY_SERVICE);
				    info=connectivityManager.getActiveNetworkInfo();
					if(info!=null&&info.isAvailable()&&status==0){
						network_fla=true;
					}else{
						network_fla=false;
					}
				}else {
					Process p;
					try {
						// Sends a single ping packet; waitFor blocks the receiver until the
						// process exits, and exit code 0 counts as reachable. If exec or waitFor
						// fails, status keeps its previous value.
						p = Runtime.getRuntime().exec("/system/bin/ping -c 1 202.108.22.5");
						status = p.waitFor();  
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
					connectivityManager=(ConnectivityManager) 
							getSystemService(Context.CONNECTIVITY_SERVICE);
				    info=connectivityManager.getActiveNetworkInfo();
					if(info!=null&&info.isAvailable()&&status==0){
						// Acts only on transitions: a down-to-up change reconnects, and an
						// up-to-down change clears flag, closes the channel and resets reassembly
						// state. Repeated broadcasts with the same state only set the flags again.
						if(!network_fla){
							ConnectToServer();
						}
						flag=true;
						network_fla=true;
					}else{
						if(network_fla){
							flag=false;
							DisConnectToServer();
							initDate();
						}
						network_fla = false;
					}
				}
			}
		}
		
	}
	
	/**
	 * 接收服务指令广播
	 * */
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "type" extra defaults to -1, which falls into the stop case, so a
			// broadcast without it closes the channel and stops the service.
			int type = intent.getIntExtra("type", -1);
			bodrcast_action=intent.getStringExtra("action");
			
			switch (type) {
			// The "bytes_package" extra is written on a new thread, off the thread that delivers
			// broadcasts; null or empty arrays are skipped by SendMessageToServer.
			case 1:// 发包
				SendMessageToServer bmsg = new SendMessageToServer(
						intent.getByteArrayExtra("bytes_package"));
				bmsg.start();
				break;
			case -1:// 关闭服务
				if (client != null) {
					try {
						client.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				stopSelf();
				break;
			case 6:// 更新初始化数据
				updateData();
				break;

			}
		}
	}

	/**
	 * Cancels all three retry timers so no Handler message reruns a download after the service is
	 * gone, then closes the channel and clears flag so the reader and heartbeat loops end.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		//释放全球更新
		super.onDestroy();
		if(mGlobalTimer!=null){
			mGlobalTimer.cancel();
			mGlobalTimer=null;
		}
		
		
		//股票定时器释放
		super.onDestroy();
		if(mStockTimer!=null){
			mStockTimer.cancel();
			mStockTimer=null;
		}

		DisConnectToServer();
		flag = false;
		
		localBroadcastManager.unregisterReceiver(msgReceiver);
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	/**
	 * 创建一连接线程
	 * */
	boolean flags=false;
	private String socket_url;
	/**
	 * Resets flags before starting the thread so its loop runs even when an earlier connection had
	 * succeeded; each call starts a separate connect thread.
	 */
	public void ConnectToServer() {
		ConnectServerThread serverThread = new ConnectServerThread();
		flags=false;
		serverThread.start();
	}

	/**
	 * 链接服务器线程
	 * */
	public class ConnectServerThread extends Thread {
		/**
		 * Waits one second before the first attempt; each failed attempt below also waits one
		 * second, so retries run about once a second until connect returns true.
		 */
		public void run() {
			//线程延时一秒加载
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
			// 创建连接
			while(!flags){
				// After the first pass socket_url is set: a value equal to UrlUtils.ISA is kept
				// and any other value is replaced by UrlUtils.ISA1, so only the first pass asks
				// Tcp_Conn_Controller for an address.
				if(socket_url!=null&&!"".equals(socket_url)){
					if(UrlUtils.ISA.equals(socket_url)){
						socket_url=UrlUtils.ISA;
					}else{
						socket_url=UrlUtils.ISA1;
					}
				}else{
					// 获取可以使用服务器地址
					socket_url = Tcp_Conn_Controller
							.getSocketUrl(getApplicationContext());
				}
				try {
					// 打开管道连接
					client = SocketChannel.open();
					// 连接指定服务器
					isa = new InetSocketAddress(socket_url, 8881);
					
					// A newly opened channel is in blocking mode, so connect either returns true
					// or throws; exceptions are swallowed here and leave flags false, which makes
					// the loop try again.
					try {
						//若无网络，一直处于阻塞状态
						flags = client.connect(isa);// true链接成功，false链接失败
					} catch (AssertionError e) {
					    Log.i("test", "tcp con JVM Error");
					} catch(Exception e ){
						
					}
					
					
					if (flags) {
						//连接成功
						flag = true;
						// Switched to non-blocking before the listener starts, so read returns 0
						// instead of waiting when no data has arrived; the 50 ms sleep in
						// ServerListener paces that polling loop.
						client.configureBlocking(false);
						//监听服务器发送的数据
						StartServerListener();
						// Stores the working address through Tcp_Conn_Controller; the login packet
						// then goes out on its own sender thread.
						Tcp_Conn_Controller.savaSocketUrl(getApplicationContext(), socket_url);
						//登录操作
						SendMessageToServer bmsg = new SendMessageToServer(
								Tcp_Conn_Controller.tcpLogin());
						bmsg.start();
					}else{
						//连接失败，不做操作了，让他自动重连
						Thread.sleep(1000);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					try {
						Thread.sleep(1000);
						flags=false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}catch(Exception e){
					e.printStackTrace();
					try {
						Thread.sleep(1000);
						flags=false;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				
			}
			
		}
	}

	/**
	 * 接收并解析数据线程
	 * */
	public class ServerListener extends Thread {
		/**
		 * Reassembles packets with a small state machine: package_length 0 means an 11-byte header
		 * is expected; otherwise reads of up to 1024 bytes fill bytes_data, and once length1 plus
		 * the latest read equals package_length minus 3 the packet is dispatched by the message
		 * type in the header. Example: package_length 2003 gives a 2000-byte payload, read as 1024
		 * then 976 bytes.
		 */
		public void run() {
			while (true) {
				// Checked once per pass, so clearing flag ends this thread within one read and one
				// 50 ms sleep.
				if(!flag){
					break;
				}
				try {
					//设置缓冲区大小
					ByteBuffer buf = ByteBuffer.allocate(length);
					int i=0;
					//读取服务器发送来的数据到缓冲区中
					if(client!=null){
						// With no channel i stays 0, and the pass only sleeps.
						i=client.read(buf);
					}
					buf.flip();
					// 0 means nothing was available on the non-blocking channel; -1 means the
					// server closed the stream and is handled below.
					if (i > 0) {
						myindex=0;
						//记录的接收数据的时间
						recviver_data_time=new Date().getTime();
						//用于记录拆包的时候当前包的长度
						int  currt_package_length=package_length;
						// Header step: bytes_hread keeps the 11-byte buffer for the dispatcher,
						// which later reads the message type and, for some types, the trailing
						// header bytes from it.
						if (package_length == 0) {
							bytes_hread=buf.array();
							package_length = DataByteUtil.getPackageLength(bytes_hread);
							String package_hread = DataByteUtil.getPackageHread(bytes_hread);
							// A header is accepted only with the "ZJHR" tag and a length from 1 to
							// 49999; anything else is treated as a lost frame boundary, and the
							// connection is rebuilt from scratch.
							if ("ZJHR".equals(package_hread) && package_length < 50000
									&& package_length > 0) {
								// The stored length counts three bytes that are not part of
								// bytes_data, so the payload is package_length minus 3; at 3 or
								// less no buffer is made.
								if (package_length > 3) {
									bytes_data = new byte[package_length
											- 3];
								}
								// Example: package_length 500 gives a first payload read of 497
								// bytes; package_length 5003 gives 1024.
								if (package_length > 1024) {
									length = 1024;
								} else {
									length = package_length
											- 3;
								}
							} else {
								flag = false;
								// 服务器连接断开
								DisConnectToServer();
								// 初始化参数
								initDate();
								// 连接服务器
								ConnectToServer();
							}
						} else if (package_length - 3 == length1 + i) {
							// 收完整了
							System.arraycopy(buf.array(), 0, bytes_data, length1,
									length);
							// The message type comes from the saved header, not the payload, so it
							// stays valid across fragments.
							short m_nType = DataByteUtil
									.getPackageM_nType(bytes_hread);
							switch (m_nType) {
							// 压缩数据包
							case (short) 0x8001: {
								// Compressed packets are inflated as header plus payload by
								// TCPResultUtils.zlibDaTa. The first two bytes of the result give
								// the inner message type, and for types 0x0201, 0x0301, 0x0304 and
								// 0x0A01 the fields sit three bytes further on than in an
								// uncompressed payload.
								byte[] zip_bytes = new byte[bytes_data.length + bytes_hread.length];
								System.arraycopy(bytes_hread, 0, zip_bytes, 0, bytes_hread.length);
								System.arraycopy(bytes_data, 0, zip_bytes, bytes_hread.length, bytes_data.length);
								byte[] bs = TCPResultUtils.zlibDaTa(zip_bytes);
								byte[] zip_type = new byte[2];
								System.arraycopy(bs, 0, zip_type, 0, 2);
								switch (DataByteUtil.byteToShort(zip_type)) {
								case 0x0201: {
									// Drops the three leading bytes so getRelData sees the same
									// layout as an uncompressed 0x0201 payload.
									byte[] bsss = new byte[bs.length - 3];
									System.arraycopy(bs, 3, bsss, 0, bsss.length);
									Map<String, Object> map4 = TCPResultUtils.getRelData(bsss);
									EventBus.getDefault().post(new MessageEvent((short) 513, map4));
									break;
								}
								case 0x0203: {
									// The record count is at offsets 16-17, and 144-byte records
									// start at 20. Example: a count of 2 needs at least 2*144+20 =
									// 308 bytes, otherwise the packet is ignored.
									if (bs.length < 20) {
										break;
									}
									short dataSize = DataByteUtil.byteToShort(new byte[] { bs[16], bs[17] });
									if (dataSize < 0 || bs.length < dataSize * 144 + 20) {
										break;
									}
									List<StockEntity> stockentities = new ArrayList<StockEntity>();
									for (int j = 0; j < dataSize; j++) {
										byte[] buff = new byte[144];
										System.arraycopy(bs, j * 144 + 20, buff, 0, 144);
										stockentities.add(TCPResultUtils.pareStockEntity(buff));
									}
									EventBus.getDefault().post(stockentities);
									break;
								}
								case 0x0301: {
									// 分时线
									byte[] temp_code = new byte[6];
									byte[] temp_codetype = new byte[2];
									byte[] temp_size = new byte[2];
									// Code type at 8, six-byte code at 10, entry count at 16;
									// 8-byte entries start at 156. Example: 10 entries need
									// 10*8+156 = 236 bytes.
									System.arraycopy(bs, 8, temp_codetype, 0, 2);
									System.arraycopy(bs, 10, temp_code, 0, 6);
									System.arraycopy(bs, 16, temp_size, 0, 2);
									short mcode_type = DataByteUtil.byteToShort(temp_codetype);
									String mcode = new String(DataByteUtil.byteArrayAssign(temp_code,
											new byte[6]), "utf-8").trim();
									short m_nHisLen = DataByteUtil.byteToShort(temp_size);
									if (m_nHisLen >= 0 && bs.length >= m_nHisLen * 8 + 156) {
										byte[] m_sHis = new byte[m_nHisLen * 8];
										System.arraycopy(bs, 156, m_sHis, 0, m_nHisLen * 8);
										EventBus.getDefault().post(
												new MessageFenshi((short) 769, m_sHis, m_nHisLen, mcode,
														mcode_type));
									}
									break;
								}
								case 0x0304: {
									byte[] temp_code1 = new byte[6];
									byte[] temp_codetype1 = new byte[2];
									byte[] temp_size1 = new byte[2];
									byte[] temp_date = new byte[4];
									byte[] temp_v_close = new byte[4];
									// Code type at 8, code at 10, date at 16, close value at 20,
									// item count at 136; 20-byte items start at 140, so 5 items
									// need 240 bytes.
									System.arraycopy(bs, 8, temp_codetype1, 0, 2);
									System.arraycopy(bs, 10, temp_code1, 0, 6);
									System.arraycopy(bs, 16, temp_date, 0, 4);
									System.arraycopy(bs, 20, temp_v_close, 0, 4);
									System.arraycopy(bs, 136, temp_size1, 0, 2);
									short codetype = DataByteUtil.byteToShort(temp_codetype1);
									String code = new String(DataByteUtil.byteArrayAssign(temp_code1,
											new byte[6]), "utf-8").trim();
									short m_nSize = DataByteUtil.byteToShort(temp_size1);
									int date = DataByteUtil.byteToInt(temp_date);// 日期
									int v_close = DataByteUtil.byteToInt(temp_v_close);
									if (m_nSize >= 0 && bs.length >= m_nSize * 20 + 140) {
										byte[] m_Item = new byte[m_nSize * 20];
										System.arraycopy(bs, 140, m_Item, 0, m_nSize * 20);
										EventBus.getDefault().post(new MessageWuri((short) 772, codetype,
												m_nSize, date, m_Item, v_close, code));
									}
									break;
								}
								case 0x0402: {
									// 历史图表
									byte[] byte_type = new byte[1];
									byte_type[0] = bs[2];
									byte[] bsss23 = new byte[bs.length + 8];
									System.arraycopy(new byte[8], 0, bsss23, 0, 8);
									System.arraycopy(bs, 0, bsss23, 8, bs.length);
									EventBus.getDefault().post(new MessageHistroy((short) 1026, bsss23,
											new String(byte_type)));
									break;
								}
								case 0x0601:
									// Posted unchanged; the uncompressed branch builds the
									// matching form by putting header bytes 8-10 in front of the
									// payload.
									EventBus.getDefault().post(new MessageFenshi((short) 1537, bs, (short) 0));
									break;
								case 0x0A01: {
									byte[] bssss = new byte[bs.length - 3];
									System.arraycopy(bs, 3, bssss, 0, bssss.length);
									Map<String, Object> map6 = TCPResultUtils.getRelData(bssss);
									EventBus.getDefault().post(new MessageEvent((short) 2561, map6));
									break;
								}
								default:
									break;
								}
								break;
							}
							// 心跳包
							case 0x0102:
								// Each heartbeat reply starts a fresh pantPackageThread and stores
								// it in packageThread; the previous heartbeat thread sees it is no
								// longer current and exits on its next check. The MessageEvent
								// with type 1 tells subscribers the link is live.
								flag_conn=true;
								if(packageThread ==null){
									packageThread =new pantPackageThread();
									packageThread.start();
								}else {
									packageThread =new pantPackageThread();
									packageThread.start();
								}
								EventBus.getDefault().post(new MessageEvent((short)1, "网络来了"));
								break;
							// ---------------------------------------------------------------------------------------------------------------------------
							case 0x0201: {
								// Uncompressed payloads are parsed in place, because bytes_data
								// was sized to exactly the payload from package_length.
								byte[] bss = bytes_data;
								// 用于处理数据
								Map<String, Object> map = TCPResultUtils
										.getRelData(bytes_data);
								EventBus.getDefault().post(
										new MessageEvent((short) 513,
												map));
								break;
							}
							case 0x0203: {
								// Same record layout as the compressed 0x0203 case, with the count
								// at 16-17 and records from 20.
								if (bytes_data.length < 20) {
									break;
								}
								List<StockEntity> list2 = new ArrayList<StockEntity>();
								byte[] sizeBytes = { bytes_data[16], bytes_data[17] };
								short num1 = DataByteUtil.byteToShort(sizeBytes);
								if (num1 < 0 || bytes_data.length < num1 * 144 + 20) {
									break;
								}
								for (int j = 0; j < num1; j++) {
									byte[] bs1 = new byte[144];
									System.arraycopy(bytes_data,
											j * 144 + 20, bs1, 0, 144);
									list2.add(TCPResultUtils.pareStockEntity(bs1));
								}
								EventBus.getDefault().post(list2);
								break;
							}
							// ---------------------------------------------------------------------------------------------------------------------------
							case 0x0301: {
								// 分时线
								byte[] cq = bytes_data;
								// 用于处理数据
								byte[] temp_code = new byte[6];
								byte[] temp_codetype = new byte[2];
								byte[] temp_size = new byte[2];

								// Offsets are three lower than in the compressed case: code type
								// at 5, code at 7, count at 13, entries from 153, so 10 entries
								// need 233 bytes.
								System.arraycopy(cq, 5, temp_codetype, 0, 2);
								System.arraycopy(cq, 7, temp_code, 0, 6);
								System.arraycopy(cq, 13, temp_size, 0, 2);

								short mcode_type = DataByteUtil
										.byteToShort(temp_codetype);
								String mcode = new String(DataByteUtil
										.byteArrayAssign(temp_code,
												new byte[6]), "utf-8").trim();
								short m_nHisLen = DataByteUtil
										.byteToShort(temp_size);
								if (m_nHisLen >= 0 && cq.length >= m_nHisLen * 8 + 153) {
									byte[] m_sHis = new byte[m_nHisLen * 8];
									System.arraycopy(cq, 153, m_sHis, 0,
											m_nHisLen * 8);
									EventBus.getDefault().post(
											new MessageFenshi((short) 769,
													m_sHis, m_nHisLen, mcode,
													mcode_type));
								}
								break;
							}
							case 0x0304: {
								byte[] byte_curr = bytes_data; 
								 
								// 即时
								byte[] temp_code1 = new byte[6];
								byte[] temp_codetype1 = new byte[2];
								byte[] temp_size1 = new byte[2];
								byte[] temp_date = new byte[4];
								byte[] temp_v_close = new byte[4];
								// Code type at 5, code at 7, date at 13, close at 17, item count
								// at 133, and 20-byte items from 137, so 5 items need 237 bytes.
								System.arraycopy(byte_curr, 5, temp_codetype1, 0, 2);
								// 获取codetype
								System.arraycopy(byte_curr, 7, temp_code1, 0, 6);// 获取
								System.arraycopy(byte_curr, 13, temp_date, 0, 4);// 获取
								System.arraycopy(byte_curr, 17, temp_v_close, 0, 4);// 获取
								System.arraycopy(byte_curr, 133, temp_size1, 0, 2);// 获取
								short codetype = DataByteUtil
										.byteToShort(temp_codetype1);
								String code = new String(DataByteUtil
										.byteArrayAssign(temp_code1,
												new byte[6]), "utf-8").trim();
								short m_nSize = DataByteUtil
										.byteToShort(temp_size1);
								int date = DataByteUtil.byteToInt(temp_date);// 日期
								int v_close =DataByteUtil.byteToInt(temp_v_close);
								if (m_nSize >= 0 && byte_curr.length >= m_nSize * 20 + 137) {
									byte[] m_Item = new byte[m_nSize * 20];
									System.arraycopy(byte_curr, 137,m_Item, 0, m_nSize * 20);
									EventBus.getDefault().post(new  MessageWuri((short) 772, codetype,m_nSize, date, m_Item, v_close, code));
								}
								break;
							}
							// ---------------------------------------------------------------------------------------------------------------------------
							case 0x0402: {// 历史图表
								byte[] byte_type = new byte[1];
								// The type tag is the last header byte; header and payload are
								// posted together as one array.
								byte_type[0] = bytes_hread[bytes_hread.length - 1];
								byte[] bsss23 = new byte[bytes_hread.length + bytes_data.length];
								if (bsss23.length >= bytes_hread.length) {
									System.arraycopy(bytes_hread,0,bsss23,0,bytes_hread.length);
								} else {
									System.arraycopy(bytes_hread,0,bsss23,0,bsss23.length);
								}
								System.arraycopy(bytes_data,0,bsss23,bytes_hread.length,bytes_data.length);
								EventBus.getDefault().post(new MessageHistroy((short) 1026, bsss23,new String(byte_type)));
								break;
							}
							case 0x0601: {
								byte[] tamp = new byte[bytes_data.length + 3];
								// Header bytes 8-10 are put in front of the payload, giving the
								// same three-byte prefix that the inflated 0x0601 data carries.
								System.arraycopy(bytes_hread, 8, tamp, 0, 3);
								System.arraycopy(bytes_data, 0, tamp, 3, bytes_data.length);
								EventBus.getDefault().post(new MessageFenshi((short) 1537, tamp, (short) 0));
								break;
							}
							case 0x0905: {
								// Works as a schedule tick: each 0x0905 packet compares today's
								// date and the clock with the stored download timestamps and
								// refreshes data when a checkpoint has been crossed.
								flag_conn=true;
								boolean isFristFinish = "wancheng".equals(BasicUtils.getBiaoshi(getApplicationContext()).trim());
								String oldTime = BasicUtils.getDataChuoString(getApplicationContext());
								int oldHours = BasicUtils.getTimeShi(oldTime);
								int oldMinutes = BasicUtils.getTimefen(oldTime);
								String nowTime = BasicUtils.saveDate();
								int nowHours = BasicUtils.getTimeShi(nowTime);
								int nowMinutes = BasicUtils.getTimefen(nowTime);
								String dataString = BasicUtils.getDataString(getApplicationContext());
								// This local shadows the systemTimeString field, which keeps the
								// value set in onCreate or getGlobalGQData.
								String systemTimeString = BasicUtils.getSystemData();
								// A stored date that differs from today means a new day: the date
								// is updated, the timestamp is reset to "00:00:00", and the full
								// code-type download restarts. A null or empty stored date skips
								// this branch.
								if (dataString != null && !dataString.equals("")
										&& !dataString.equals(systemTimeString)) {
									// 日期变化，重新下载初始化数据
									BasicUtils.setDataString(getApplicationContext(), BasicUtils.getSystemData());
									BasicUtils.setDataChuoString(getApplicationContext(), "00:00:00");
									updateData();
								} else if (isFristFinish) {
									// 跨过各时间点后重新下载初始化数据
									if (nowHours == 6) {
										// Checkpoints are 6:00, 7:00, 8:00, 9:00, 9:29, 11:00,
										// 15:00, 20:00 and 22:30; a download runs when the current
										// time is past one and the last download started before
										// it. Example: last at 10:15 and now 11:05 falls in the
										// 11-15 band with oldHours 10 below 11, so updateData
										// runs; it stores 11:05, so the next tick at 11:06 does
										// nothing.
										if (oldHours < 6) {
											updateData();
										}
									} else if (nowHours == 7) {
										if (oldHours < 7) {
											updateData();
										}
									} else if (nowHours == 8) {
										if (oldHours < 8) {
											updateData();
										}
									} else if (nowHours == 9 && nowMinutes <= 28) {
										if (oldHours < 9) {
											updateData();
										}
									} else if (nowHours > 9 && nowHours < 11
											|| nowHours == 9 && nowMinutes >= 29) {
										if (oldHours < 9 || oldHours == 9 && oldMinutes <= 28) {
											updateData();
										}
									} else if (nowHours >= 11 && nowHours < 15) {
										if (oldHours < 11) {
											updateData();
										}
									} else if (nowHours >= 15 && nowHours < 20) {
										if (oldHours < 15) {
											updateData();
										}
									} else if (nowHours >= 20 && nowHours < 22) {
										if (oldHours < 20) {
											updateData();
										}
									} else if ((nowHours > 22 || nowHours == 22 && nowMinutes >= 30)
											&& (oldHours < 22 || oldHours == 22 && oldMinutes <= 29)) {
										updateData();
									}
								}
								// Stock files follow the same pattern with their own date and
								// timestamp: a new day, or the first tick at or after 9:30 when
								// the last stock download began at or before 9:30, reruns
								// upInitStockData. The new-day branch breaks early, so the second
								// test cannot also fire on the same tick.
								String stockDataString = BasicUtils.getStockDataString(getApplicationContext());
								String oldStockTime = BasicUtils.getStockDataChuoString(getApplicationContext());
								int oldStockHours = BasicUtils.getTimeShi(oldStockTime);
								int oldStockMinutes = BasicUtils.getTimefen(oldStockTime);
								if (stockDataString != null && !stockDataString.equals("")
										&& !stockDataString.equals(systemTimeString)) {
									upInitStockData();
									break;
								}
								if (stockDataString != null && !stockDataString.equals("")
										&& stockDataString.equals(systemTimeString)
										&& (nowHours > 9 || nowHours == 9 && nowMinutes >= 30)
										&& (oldStockHours < 9 || oldStockHours == 9 && oldStockMinutes <= 30)) {
									Log.i("Test", "304==:更新了stock！");
									upInitStockData();
								}
								break;
							}
							case 0x0A01: {
								// 用于处理数据
								Map<String, Object> map2 = TCPResultUtils
										.getRelData(bytes_data);
								EventBus.getDefault().post(
										new MessageEvent((short) 2561, map2));
								break;
							}
							// ---------------------------------------------------------------------------------------------------------------------------
							default:
								break;
							}

							// Back to header mode for the next packet.
							length = 11;
							package_length = 0;
							length1 = 0;

						} else {
							// 数据分片
							if (bytes_data != null) {
								// Fragment step: the read is copied at offset length1, and length
								// is recomputed from what remains, so a short read is simply
								// followed by a read for the rest. Example: with a 2000-byte
								// payload, reading 1024 and then 600 bytes gives length1 1624 and
								// a next length of 376.
								if (bytes_data.length >= length) {
									System.arraycopy(buf.array(), 0, bytes_data,
											length1, i);
								} else {
									System.arraycopy(buf.array(), 0, bytes_data,
											length1, bytes_data.length);
								}
								length1 = i + length1;
								// 判断长度是否大于最大分片长度，不大于这分片完毕，大于这继续分
								if (package_length - length1 - 3 >= 1024) {
									length = 1024;// 继续分
								} else {
									length = package_length
											- 3 - length1;
								}

							} else {
								// With no buffer there is nothing to fill, so reassembly starts
								// over at the header.
								length = 11;
								package_length = 0;
								length1 = 0;
							}
						}
					
					buf.clear();
					}
					// End of stream. The break ends this thread because ConnectToServer starts a
					// new ServerListener once the new connection is made; the 2-second sleep
					// delays that exit.
					if (i == -1) {
						flag = false;
						// 服务器连接断开
						DisConnectToServer();
						// 初始化参数
						initDate();
						// 连接服务器
						ConnectToServer();
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// 新连接有自己的监听线程
						break;
					}
				}catch(ClosedChannelException eee){
					// A closed, unconnected or failing channel triggers a reconnect only while
					// network_fla says the network is up; otherwise the thread sleeps, and the
					// next pass checks flag again.
					eee.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//长句网络链接
					if(network_fla){
						flag = false;
						// 服务器连接断开
						DisConnectToServer();
						// 初始化参数
						initDate();
						// 连接服务器
						ConnectToServer();
					}
				}catch(NotYetConnectedException ee){
					ee.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(network_fla){
						flag = false;
						// 服务器连接断开
						DisConnectToServer();
						// 初始化参数
						initDate();
						// 连接服务器
						ConnectToServer();
					}
				} catch(IOException ee){
					ee.printStackTrace();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(network_fla){
						flag = false;
						// 服务器连接断开
						DisConnectToServer();
						// 初始化参数
						initDate();
						// 连接服务器
						ConnectToServer();
					}
					
				} catch (Exception e) {
					// Any other error, such as an out-of-range copy from a malformed payload,
					// drops the current packet by returning to header mode.
					length = 11;
					package_length = 0;
					length1 = 0;
					e.printStackTrace();
				}
				// 强制睡眠
				try {
					// Paces the polling of the non-blocking channel.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	//心跳监测线程操作
	
	private boolean  flag_conn=true;     
	
	/**
	 * Heartbeat sender started by each 0x0102 reply. It stops when flag is cleared or when
	 * packageThread points to another instance; DisConnectToServer sets packageThread to null,
	 * which also stops it.
	 */
	public  class  pantPackageThread extends  Thread{
		public void  run(){
			while(true){
				// 断开连接或已有新的心跳线程时退出
				if(!flag || packageThread != this){
					break;
				}
				try {
					// More than 10 seconds since the last read that returned data rebuilds the
					// connection; the heartbeat packet is still written afterwards, to whichever
					// channel client then holds.
					if(new Date().getTime()- recviver_data_time > 10000L){
						flag = false;
						// 服务器连接断开
						DisConnectToServer();
						// 初始化参数
						initDate();
						// 连接服务器
						ConnectToServer();
					}
					ByteBuffer buf = ByteBuffer.allocate(1024);
					// The allocated buffer is replaced by a wrap of the heartbeat bytes from
					// Tcp_Conn_Controller; write errors are only logged.
					buf =ByteBuffer.wrap(Tcp_Conn_Controller.pantPackage()); 
					client.write(buf);
					buf.flip();
					
				}catch(Exception e){
					e.printStackTrace();
				}
				//线程强制睡眠5秒
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			
		}
		
	}
	

	/**
	 * 发送数据线程
	 * */
	public class SendMessageToServer extends Thread {
		// 待发送的数据包
		private byte[] packageBytes;

		/**
		 * Holds one packet; run writes it once to the current channel.
		 */
		public SendMessageToServer(byte[] packageBytes) {
			this.packageBytes = packageBytes;
		}

		// 重写run方法
		public void run() {
			try {
				ByteBuffer buf = ByteBuffer.allocate(1024);
				// A null or empty packet is skipped; any write error, such as a closed or not yet
				// connected channel, is logged and the packet is dropped.
				if(packageBytes!=null&&packageBytes.length>0){
					buf =ByteBuffer.wrap(packageBytes);
					client.write(buf);
					buf.flip();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 开启接受数据监听线程
	 * */
	public void StartServerListener() {
		// Each call starts an independent reader; ConnectServerThread calls it once per successful
		// connect.
		ServerListener listener = new ServerListener();
		listener.start();
	}

	/**
	 * 断开连接
	 * */
	public void DisConnectToServer() {
		// Clearing packageThread makes the running heartbeat thread exit on its next check;
		// closing the channel makes a pending or later read in ServerListener throw
		// ClosedChannelException.
		packageThread=null;
		try {
			if (client != null) {
				client.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * 参数初始化
	 * */
	private void initDate() {
		/**数据长度*/
		length=11;
		// Returns reassembly to header mode and drops any half-built packet, so a new connection
		// does not continue an old packet.
		length1=0;
		package_length=0;
		// 接收数据包接收数据缓冲区
		bytes_hread=null;
		bytes_data=null;
		
	}
	
	
	
	/**数据更新时间标识*/
	private String systemTimeString,stockDataString;
	/**
	 * One-shot retry timers for the code-type, global image and stock downloads; each is replaced
	 * when its download restarts and is cancelled in onDestroy.
	 */
	private Timer mTimer,mGlobalTimer,mStockTimer;
	/**处理消息*/
	private Handler handler=new Handler(){
		// Runs on the thread that created the service, where the Timer tasks post their retry
		// messages: 9 reruns the code-type download, 10 the global image download and 11 the stock
		// download, each first cancelling its old timer.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 9:
				mTimer.cancel();
				updateData();
				break;
			case 10:
				mGlobalTimer.cancel();
				getGlobalGQData();
				break;
				case 11:
					mStockTimer.cancel();
					upInitStockData();
					break;
			default:
				break;
			}
		};
	};
	
	
	/**列出所有请求类型*/
	private List<String>   stock_code_type=new ArrayList<String>();
	/**
	 * Fetches the four stock files listed here on InitStockThread; the retry timer starts first,
	 * and the start time is stored before the thread runs, so the 0x0905 tick compares against
	 * this moment.
	 */
	public void  upInitStockData(){
		 stock_code_type=new ArrayList<String>();
		 stock_code_type.add("1101");
		 stock_code_type.add("1201");
		 
		 stock_code_type.add("1206");
		 stock_code_type.add("120b");
		 
		 //启动下载失败重试定时器
		 setStockTickListener();
			
		 /**当前时间*/
		 BasicUtils.setStockDataChuoString(getApplicationContext(), BasicUtils.saveDate());
		 
		 
		 //股票初始化数据
		 InitStockThread initStockThread =new InitStockThread(getApplicationContext(), stock_code_type);
		 initStockThread.start();
		
	}
	
	
	
	/**列出所有请求类型*/
	private List<String>   code_type=new ArrayList<String>();
	/**
	 * Rebuilds the list of code-type files, starts the 30-second retry timer, stores the start
	 * time used by the 0x0905 checkpoint logic and downloads all files on HttpThread in list
	 * order.
	 */
	private void  updateData(){
		Log.i("yyzz", "==-=33456-=-=-=-我走了更新下载操作   ---------    ");
		
		 code_type=new ArrayList<String>();
		 code_type.add("1100");
		 code_type.add("1200");
		 code_type.add("8100");
		 code_type.add("8200");
		 
		 code_type.add("5b00");
		 code_type.add("5a00");
		 code_type.add("5a0c");
		 code_type.add("5a0d");
		 code_type.add("5a02");
		 code_type.add("5210");
		 code_type.add("5400");
		 code_type.add("5500");
	
		 code_type.add("5700");
		 code_type.add("5900");
		 
		 code_type.add("1101");
		 code_type.add("1201");
		 
		 code_type.add("1206");
		 code_type.add("120b");
		 
		 code_type.add("110c");
		 code_type.add("120a");
		 
		 code_type.add("120c");
		 code_type.add("1102");
		 
		 code_type.add("1103");
		 code_type.add("1104");
		 code_type.add("1109");
		 code_type.add("1202");
		 code_type.add("1203");
		 code_type.add("1204");
		 
		 code_type.add("5120");
		 code_type.add("5140");
		 code_type.add("5160");
		 code_type.add("5170");
		 code_type.add("5190");
		 code_type.add("51a0");
		 code_type.add("5130");
		 code_type.add("5110");
		 
		 //启动下载失败重试定时器
		 setTickListener();
		 /**当前时间*/
		 BasicUtils.setDataChuoString(getApplicationContext(), BasicUtils.saveDate());
		 
		 
		 HttpThread httpThread =new HttpThread(getApplicationContext(), code_type);
		 httpThread.start();
		
		
	}
	
	
	
	
	
	
	
	/**
	 * 确定股票类型
	 * */
	public boolean isStockBasic(String key){
		boolean flags=false;
		// Chooses how HttpThread stores each file: true sends it to StockBasic, false to
		// M_codeTypeUtils. Keys not listed also give false, for example "9999", and a null key
		// throws NullPointerException from the string switch.
		switch (key) {
		case "1100":
		case "1101":
		case "1102":
		case "1103":
		case "1104":
		case "1109":
		case "110c":
		case "1200":
		case "1201":
		case "1202":
		case "1203":
		case "1204":
		case "1206":
		case "120a":
		case "120b":
		case "120c":
		case "5110":
		case "5120":
		case "5130":
		case "5140":
		case "5160":
		case "5170":
		case "5190":
		case "51a0":
			flags=true;
			break;
		case "5210":
		case "5400":
		case "5500":
		case "5700":
		case "5900":
		case "5a00":
		case "5a01":
		case "5a02":
		case "5a08":
		case "5a09":
		case "5a0b":
		case "5a0c":
		case "5a0d":
		case "5b00":
		case "8100":
		case "8200":
			flags=false;
			break;
		}
		return flags;
	}
	
	
	
	/**
	 * Downloads every listed code type in order, trying the primary URL first and the backup
	 * second, and stores each one. The first type that fails on both URLs ends the thread with
	 * clent_flag false, so a retry reruns the whole list from the start.
	 */
	class   HttpThread  extends  Thread{
		Context context;
		List<String>    code_type;
		private int index=0;
		private HttpGet get;
		private boolean falg;
		private  int myShu=0;
		public HttpThread(Context context, List<String>    code_type) {
			this.context = context;
			this.code_type=code_type;
		}
		@Override
		public void run() {
			//当前个数归0
			SharedPreferencesUtils.putValue(getApplicationContext(), "GuZhiCount", "GuZhiCount", 0);
			
			// index counts successes and the loop returns on the first failure, so index reaches
			// code_type.size() only on the last item, which is when the completion block runs.
			for(int i=0;i<code_type.size();i++){
				String SeverString=BasicUtils.getString(UrlUtils.INIT_CODETYPE＿URL+code_type.get(i)+".txt");
					// A null or empty body counts as a failed download and moves on to the backup
					// URL.
					if(SeverString!=null&&!"".equals(SeverString)){
    					if(!isStockBasic(code_type.get(i))){
    						M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), SeverString);
    						// myShu passes the position of this file among those downloaded so
    						// far, starting at 0.
    						falg=MyStockBasic.getChushihuaData(SeverString, myShu, code_type);
    						myShu++;
    					}else{
    						StockBasic.saveM_codeTypeInfo(context, code_type.get(i), SeverString);
    						falg=MyStockBasic.getChushihuaData(SeverString,myShu,code_type);
    						myShu++;
    					}
						index++;
					}else{
						/**备用地址*/
						String SeverString2=BasicUtils.getString(UrlUtils.INIT_CODETYPE＿URL1+code_type.get(i)+".txt");
						if(SeverString2!=null&&!"".equals(SeverString2)){
    		   					if(!isStockBasic(code_type.get(i))){
    		   						M_codeTypeUtils.saveM_codeTypeInfo(context, code_type.get(i), SeverString2);
    		   						falg=MyStockBasic.getChushihuaData(SeverString2, myShu, code_type);
    		   						myShu++;
    		   					}else{
    		   						StockBasic.saveM_codeTypeInfo(context,code_type.get(i), SeverString2);
    		   						falg=MyStockBasic.getChushihuaData(SeverString2,myShu,code_type);
    		   						myShu++;
    		   					}
							index++;
						}else{
							//下载失败
							clent_flag=  false;
							return ;
						}
					}
				if(index>=code_type.size()){
					/**数据下载完成*/
					Log.i("Test", "========34567===----下载完成。。。。");
					clent_flag = true;
					// Stores today's date, which the 0x0905 handler compares against to detect a
					// new day, and the "wancheng" marker that onCreate and the checkpoint logic
					// test.
					BasicUtils.setDataString(getApplicationContext(), BasicUtils.getSystemData());
					BasicUtils.setBiaoshi(getApplicationContext(), "wancheng");
					
					/**沪深是否开盘标识*/
					String nowTime= MarketUtils.saveDate();
					int nowHours=MarketUtils.getTimeShi(nowTime);
					int nowMinutes=MarketUtils.getTimefen(nowTime);
					// The open flag is today's date followed by "1" from 9:30 on and "0" before
					// then; at 9:15, for example, the value ends in "0".
					if(nowHours>=10||(nowHours==9&&nowMinutes>=30)){
						BasicUtils.setHuShenOpen(getApplicationContext(), BasicUtils.getSystemData()+"1");
					}else{
						BasicUtils.setHuShenOpen(getApplicationContext(), BasicUtils.getSystemData()+"0");
					}
							Log.i("test", "321==:更新了初始化数据完成");
							EventBus.getDefault().post(new MessageDownload((short) 17,ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK));
					
				}
			}
			
		}
	}
	
	
	/**
	 * Same download loop for the stock files: the primary URL puts "0x" before the code type and
	 * uses getStockString, and the fallback uses the same base URL without the prefix through
	 * getString. A failure on both sets clent_flag2 false and ends the thread.
	 */
	class   InitStockThread  extends  Thread{
		Context context;
		List<String>    code_type;
		private int index=0;
		private boolean falg;
		private  int myShu=0;
		public InitStockThread(Context context, List<String>    code_type) {
			this.context = context;
			this.code_type=code_type;
		}
		@Override
		public void run() {
			
			for(int i=0;i<code_type.size();i++){
					String SeverString=BasicUtils.getStockString(UrlUtils.INIT_STOCK_URL+"0x"+code_type.get(i)+".json");
					if(SeverString!=null&&!"".equals(SeverString)){
							falg=MyStockBasic.getInitStockData(SeverString, myShu, code_type);
							myShu++;
						index++;
					}else{
						String SeverString2=BasicUtils.getString(UrlUtils.INIT_STOCK_URL+code_type.get(i)+".json");
						if(SeverString2!=null&&!"".equals(SeverString2)){
							falg=MyStockBasic.getInitStockData(SeverString2, myShu, code_type);
							myShu++;
							index++;
						}else{
							//下载失败
							clent_flag2=  false;
							return;
						}
					}
					
				if(index>=code_type.size()){
					BasicUtils.setStockDataString(getApplicationContext(), BasicUtils.getSystemData());
					BasicUtils.setLTGFlag(getApplicationContext(), "wancheng");
					// Cancels the stock retry timer once all files are in; mStockTimer is set by
					// setStockTickListener before this thread starts.
					mStockTimer.cancel();
					EventBus.getDefault().post(new MessageDownload((short) 17,ConstUtils.DOWNLOAD_SUCCESSFUL_LTG));
				}
			}
			
		}
	}
	
	
	/**下载失败时定时重试*/
	private boolean clent_flag2=true;
	/**
	 * Schedules one check 10 seconds after the stock download starts; it posts message 11 only if
	 * clent_flag2 is false at that moment, so a failure after that gets no retry from this timer.
	 */
	private void  setStockTickListener(){
		mStockTimer=new Timer();
		TimerTask  mTask=new TimerTask() {
			@Override
			public void run() {
				if(!clent_flag2){
					Message msg=new Message();
					msg.what=11;
					handler.sendMessage(msg);
				}
			}
		}; 
		mStockTimer.schedule(mTask, 10*1000);
	}
	
	
	
	
	/**下载失败时定时重试*/
	private boolean clent_flag3=true;
	
	/**
	 * Same one-shot check for the global image download after 5 seconds, posting message 10.
	 */
	private void  setGlobalTickListener(){
		mGlobalTimer=new Timer();
		TimerTask  mTask=new TimerTask() {
			@Override
			public void run() {
				if(!clent_flag3){
					Message msg=new Message();
					msg.what=10;
					handler.sendMessage(msg);
				}
			}
		}; 
		mGlobalTimer.schedule(mTask, 5*1000);
	}
	
	
	
	
	
	
	/**下载失败时定时重试*/
	private boolean clent_flag=true;
	/**
	 * Same one-shot check for the code-type download after 30 seconds, posting message 9 when
	 * clent_flag is false.
	 */
	private void  setTickListener(){
		mTimer=new Timer();
		TimerTask  mTask=new TimerTask() {
			@Override
			public void run() {
				if(!clent_flag){
					Message msg=new Message();
					msg.what=9;
					handler.sendMessage(msg);
				}
			}
		}; 
		mTimer.schedule(mTask, 30*1000);
	}
	
/**********相关操作******/	
	/**是否首次请求*/
	private boolean isFristRequest=true;
	/**获取全球股指图片数据*/
	private void  getGlobalGQData(){
		// Runs the global image download only when the stored date differs from today; the retry
		// timer starts before the network check, and with no network clent_flag3 is set false at
		// once, so the timer posts a retry after 5 seconds.
		String dataGqString= BasicUtils.getDataGqString(getApplicationContext());
		systemTimeString = BasicUtils.getSystemData();
		if(!dataGqString.equals(systemTimeString)){
			setGlobalTickListener();
			//有网络数据
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
					//获取图片地址
					new Thread(getData2Sql).start();
			}else{
				//没有网络的情况下
				clent_flag3 = false;
			}
		}
	}
	
	
	
	/**
	 * Downloads the image list as JSON, parses it with fastjson into GlobalImgEntity items and
	 * writes them into the ImgData table inside one transaction on LitePal's database; it writes
	 * only when the first item has a non-empty code type.
	 */
	Runnable  getData2Sql=new Runnable() {
		@Override
		public void run() {
			SQLiteDatabase db = Connector.getDatabase();
			String imageJSON=BasicUtils.getString(UrlUtils.IMAGE_URL);
			if(!TextUtils.isEmpty(imageJSON)){
				List<GlobalImgEntity> array = JSON.parseArray(imageJSON,GlobalImgEntity.class);
				if(!array.get(0).getCode_type().equals("")) {
					db.beginTransaction();
					// Existing rows are cleared only when one of them has a code type containing
					// "20768"; otherwise the new rows are added alongside the old ones.
					List<ImgData> list1 = DataSupport.where("stock_codetype  like ?","%"+ "20768" + "%").find(ImgData.class);
					if (list1.size() > 0) {
						DataSupport.deleteAll(ImgData.class);
					}
					for (int i = 0; i < array.size(); i++) {
						ImgData imageData = new ImgData();
						imageData.setStock_imageUrl(array.get(i).getImage());
						imageData.setStock_code(array.get(i).getCode());
						// Code types arrive as hex text, for example "1101" becomes 4353 before
						// the cast to short.
						int x = Integer.valueOf(array.get(i).getCode_type(), 16);
						imageData.setStock_codetype((short) x);
						imageData.save();
					}
					db.setTransactionSuccessful();
					db.endTransaction();
					clent_flag3 = false;
					// Only the first successful run per service instance stores today's date and
					// cancels the retry timer.
					if(isFristRequest){
						BasicUtils.setDataGqString(getApplicationContext(), systemTimeString);
						isFristRequest = false;
						mGlobalTimer.cancel();
					}
				}else{
					clent_flag3 = true;
					BasicUtils.getString(UrlUtils.IMAGE_URL);
				}

			}
		}
	};
	
	
/*****从本地资源读取沪深指数数据***/
	private void  getGuZhiInitData(){
		//本地去读数据
		new Thread(addGuZhiData2Sql).start();
		
	}
	
	/**
	 * Reads the bundled asset hushenzhishu.json line by line, joins the lines without separators
	 * and stores the text in shared preferences under "guzhi".
	 */
	Runnable  addGuZhiData2Sql=new Runnable() {
		@Override
		public void run() {
			 InputStream is = null;
		     InputStreamReader isr = null;
		     BufferedReader br = null;
		     String lines = "";
		     AssetManager assetManager = getApplicationContext().getAssets();
		     try {
		    	 is = assetManager.open("hushenzhishu.json");
		    	 isr = new InputStreamReader(is);
		    	 br = new BufferedReader(isr);
		    	 String line = "";
		    	 while ((line = br.readLine()) != null) {
		    		 lines += line;
		    	 }
		    	 SharedPreferencesUtils.putJsonString(getApplicationContext(),"guzhi",lines);
		    	 } catch (IOException e) {
		    		 e.printStackTrace();
		    	 } finally {
		    		 try {
		    			 is.close();
		    		 } catch (IOException e) {
		    			 e.printStackTrace();
		    		 }
		         }
		}
	};
	
	
}
