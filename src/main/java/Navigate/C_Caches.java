/*
 * Static, process-wide stores for navigation data. C_IniNavigate appends floors, cross channels
 * and service types here, and C_Path looks floors up here.
 */
package Navigate;

import java.util.ArrayList;

public class C_Caches {
	public static ArrayList<C_Point> Payments;// 支付点
	public static ArrayList<C_Floor> Floors = new ArrayList<C_Floor>();
	public static ArrayList<C_CrossChannel> Cross_Channels = new ArrayList<C_CrossChannel>();
	public static ArrayList<C_StaticPath> StaticPaths = new ArrayList<C_StaticPath>();
	public static ArrayList<String> TypeMemberList = new ArrayList<String>();// 点的服务类型列表
}
