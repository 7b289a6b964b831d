/*
 * Loads a hospital navigation model from an XML stream into the static C_Caches lists. For each
 * new floor it builds C_Point objects keyed by ID in the floor's route table. It then turns the
 * floor's pathsTable text into C_Path edges attached to their start points. Cross channels are
 * then appended to C_Caches.Cross_Channels, and those whose start and end floor match also become
 * ordinary paths.
 */
package Navigate;

import android.app.Activity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class C_IniNavigate {
	/**
	 * Holds the floor being filled during InXml; since it is static, it keeps the last floor after
	 * the call.
	 */
	static C_Floor floor;

	/**
	 * 加载xml数据
	 */
	public static void InXml(FileInputStream inp, Activity ma)
			throws ParserConfigurationException, SAXException, IOException {
		
		
		// The XML needs hospital, floors, points, pathsTable and crosschannels elements; only the
		// first of each container is read, and a missing one ends in a NullPointerException.
		C_Point dnTemp;
		//加载xml
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(inp);
		Element rootElement = doc.getDocumentElement();

		NodeList hospital_ele = rootElement.getElementsByTagName("hospital");
		Element hospital_elent = (Element) hospital_ele.item(0);
		NodeList floors_ele = hospital_elent.getElementsByTagName("floors");
		Element floors_elent = (Element) floors_ele.item(0);
		NodeList floor_ele_list = floors_elent.getElementsByTagName("floor");
		for (int i = 0; i < floor_ele_list.getLength(); i++) {
			Node floor_ele = floor_ele_list.item(i);
			floor = new C_Floor();
			String floornum = floor_ele.getAttributes().getNamedItem("floornum").getNodeValue();
			floor.C_FloorNum = Integer.valueOf(floornum);
			
			// If a floor number is already cached, that floor is reused and its points and paths
			// are skipped, so the first occurrence of a floor number wins.
			C_Floor t = null;
			for(C_Floor c_Floor:C_Caches.Floors){
				
				if (c_Floor.C_FloorNum==floor.C_FloorNum){
					t = c_Floor;
					break;
				}
			}
			if(t!=null){
				floor = t;
			}else{
				// The floor is cached before its paths are built, because the C_Path constructor
				// finds destination points through C_Caches.Floors.
				C_Caches.Floors.add(floor);
			
			
			
			
			//======================
			Hashtable ht = floor.Floor_Path_Route_Table;			

			Element points_elent = (Element) floor_ele;
		
			NodeList points_ele = points_elent.getElementsByTagName("points");
			Element point_ele_listnt = (Element) points_ele.item(0);
			NodeList point_ele_list = point_ele_listnt.getElementsByTagName("point");
			
			for (int k = 0; k < point_ele_list.getLength(); k++) {
				Node point_ele = point_ele_list.item(k);
				
				// Each point needs type, id, x, y, srcbuilding, desc, flag, floors and typemember
				// attributes. getNamedItem returns null for a missing attribute, and the chained
				// getNodeValue then throws.
				String point_type = point_ele.getAttributes().getNamedItem("type").getNodeValue();
				String id = point_ele.getAttributes().getNamedItem("id").getNodeValue();
				String x = point_ele.getAttributes().getNamedItem("x").getNodeValue();
				String y = point_ele.getAttributes().getNamedItem("y").getNodeValue();

				String srcbuilding = point_ele.getAttributes().getNamedItem("srcbuilding").getNodeValue();
				String desc = point_ele.getAttributes().getNamedItem("desc").getNodeValue();
				String flag = point_ele.getAttributes().getNamedItem("flag").getNodeValue();
				String floors = point_ele.getAttributes().getNamedItem("floors").getNodeValue();
				
				dnTemp = new C_Point(id, floor.C_FloorNum, srcbuilding);
				// A repeated ID replaces the earlier point in the route table, while both points
				// stay in Floor_All_Points.
				ht.put(dnTemp.C_PointID, dnTemp);
				dnTemp.C_PointType = point_type;
				dnTemp.C_Desc = desc;
				dnTemp.C_Flag = flag;
				dnTemp.X = Integer.valueOf(x);
				dnTemp.Y = Integer.valueOf(y);

				if (point_type.equals("lift")) {
					// A lift's floors attribute is a comma-separated list of floor_point entries,
					// e.g. "2_L2,3_L3" gives "2_L2" and "3_L3".
					String arrivedFloors_str = floors.replace("\r\n","").trim();
					String[] arrivedFloors_arr = arrivedFloors_str.split(",");
					for (String string : arrivedFloors_arr) {
						dnTemp.ArrivedFloors.add(string);
					}
				}
				
				dnTemp.TypeMember = point_ele.getAttributes().getNamedItem("typemember").getNodeValue();
				if(dnTemp.TypeMember!=null)
				{
					// TypeMemberList keeps each service type once, across all floors.
					if(C_Caches.TypeMemberList.contains(dnTemp.TypeMember)==false)
					{
						C_Caches.TypeMemberList.add(dnTemp.TypeMember);
					}
				}
								
				floor.Floor_All_Points.add(dnTemp);
			}
			// pathsTable
			NodeList pathsTableList = points_elent.getElementsByTagName("pathsTable");
			// pathsTable holds semicolon-separated entries start_end_length, with an optional
			// fourth field of x:y bend points joined by commas. For example, A_B_12.5_10:20,30:40
			// gives an edge from A to B of length 12.5 through (10,20) and (30,40).
			String pathsTable_str = pathsTableList.item(0).getFirstChild().getNodeValue();

			pathsTable_str = pathsTable_str.replace("\r\n", "").trim();
			String[] paths_arr = pathsTable_str.split(";");
			for (String paths : paths_arr) {
				// Empty entries, such as the one after a trailing semicolon, are skipped.
				if(paths.length()==0)
					continue;
				String[] path_arr = paths.split("_");
				
				String startid = path_arr[0];
				String endid = path_arr[1];
				double len = Double.valueOf(path_arr[2]);
				
				// An edge is attached only to its start point, which must exist on this floor, so
				// a reverse direction needs its own entry.
				dnTemp = (C_Point) ht.get(startid);
				
				C_Path cpath = new C_Path(floor.C_FloorNum, startid, endid, len);
				dnTemp.Paths.add(cpath);
				
				if(path_arr.length>=4){
					String breaksstr = path_arr[3];
					String[] breaksarr = breaksstr.split(",");
					for (String breakstr : breaksarr) {
						String[] breakarr = breakstr.split(":");
						// A bend point with fewer than two coordinates is skipped; each kept one
						// gets a random UUID as its ID and an empty building.
						if(breakarr.length>=2)
						{
							UUID uuid = UUID.randomUUID(); 
							C_Point c_Point = new C_Point(uuid.toString(), floor.C_FloorNum, "");	
							
							c_Point.X = Integer.valueOf(breakarr[0]);
							c_Point.Y = Integer.valueOf(breakarr[1]);
							cpath.PointList.add(c_Point);
						}
					}
					
				}
				
			}
		}
	}

NodeList crosschannelsList = hospital_elent.getElementsByTagName("crosschannels");
Element crosschannels_ele = (Element) crosschannelsList.item(0);
NodeList channel_ele_list = crosschannels_ele.getElementsByTagName("channel");
	for (int m = 0; m < channel_ele_list.getLength(); m++) {
			Node channel_ele = channel_ele_list.item(m);

			C_CrossChannel channel = new C_CrossChannel();
			channel.o_Floor = Integer.valueOf(channel_ele.getAttributes().getNamedItem("o_floor").getNodeValue());
			channel.o_PointID = channel_ele.getAttributes().getNamedItem("o_pointid").getNodeValue();
			channel.o_Bud= channel_ele.getAttributes().getNamedItem("o_bud").getNodeValue();
			channel.d_Floor = Integer.valueOf(channel_ele.getAttributes().getNamedItem("d_floor").getNodeValue());
			channel.d_PointID=channel_ele.getAttributes().getNamedItem("d_pointid").getNodeValue();
			channel.d_Bud=channel_ele.getAttributes().getNamedItem("d_bud").getNodeValue();
			channel.Distance = Double.valueOf(channel_ele.getAttributes().getNamedItem("distance").getNodeValue());

			C_Caches.Cross_Channels.add(channel);
			
			// A same-floor channel becomes a path on the start point matching o_PointID on
			// o_Floor. The channel's point elements become its bend points, in document order.
			if(channel.o_Floor==channel.d_Floor)
			{
				//楼层一致，认为是中间路径
				C_Point p = new C_Point();
				
				for(C_Floor f:C_Caches.Floors){
					if(f.C_FloorNum==channel.o_Floor){
						for(C_Point pp:f.Floor_All_Points){
							if(pp.C_PointID!=null && pp.C_PointID.equals(channel.o_PointID)){
								p = pp;
								break;
							}
						}
					}
				}
				
				C_Path cpath = new C_Path(channel.o_Floor,channel.o_PointID,channel.d_PointID,channel.Distance);
				p.Paths.add(cpath);
				
				Element cpelelistnt = (Element) channel_ele;
				NodeList cpelelist= cpelelistnt.getElementsByTagName("point");
				for(int n=0;n<cpelelist.getLength();n++){
					Node cpele = cpelelist.item(n);
					
					UUID uuid = UUID.randomUUID(); 
					C_Point c_Point = new C_Point(uuid.toString(), channel.o_Floor, "");	
					
					c_Point.X = Integer.valueOf(cpele.getAttributes().getNamedItem("x").getNodeValue());
					c_Point.Y = Integer.valueOf(cpele.getAttributes().getNamedItem("y").getNodeValue());
					cpath.PointList.add(c_Point);
				}
				
				
			}
	}
	
	}
}
