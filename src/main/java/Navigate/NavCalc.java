/*
 * Computes walking routes over the cached floor graphs in C_Caches and returns them as ordered
 * lists of C_NavResult legs. Calc sorts a request into one of three cases: same floor, same
 * building on another floor, or another building. It then dispatches to CalcType0, CalcType1 or
 * CalcType2. CalcType1 walks to the nearest lift that reaches the target floor and routes from its
 * arrival point. CalcType2 tries every channel between the two buildings and keeps the chain with
 * the smallest summed distance. Each single-floor leg comes from CalcFloor, which ranks points
 * outward from the start (InitRank) and then searches distances (FindMin/FindMinx). That search
 * writes Rank, MinDist and RouterPath onto the shared cached point objects, so two calculations on
 * the same floor cannot interleave without overwriting each other.
 */
package Navigate;

import Bean.GoalPathBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 路径计算类
 */
public class NavCalc {
    /**
     * Holds no state; every calculation reads its data from C_Caches.
     */
    public NavCalc(){
    }


    /**
     * 本层路径的计算方法，注：参数必须为同一大楼的同一层中的点
     * @param start 起始点
     * @param end 目标点
     * @return 路径计算结果
     */
    public C_NavResult CalcFloor(C_Point start, C_Point end) {
        C_NavResult rst = null;
        //情况0:起点和终点中有一个点不是节点点,返回不可达结果
        if(start.Paths.size() == 0){
            // A point with no outgoing paths can be neither searched from nor reached by the
            // ranking, so the result is unreachable and nothing on the floor is touched.
            rst = new C_NavResult();
            rst.CanFind = false;
            rst.RstInfo = MessageFormat.format("楼层{0},点{1}没有可计算路径", start.C_FloorNum, start.C_PointID);
        }
        else if(end.Paths.size() == 0){
            rst = new C_NavResult();
            rst.CanFind = false;
            rst.RstInfo = MessageFormat.format("楼层{0},点{1}没有可计算路径", end.C_FloorNum, end.C_PointID);
        }
        else{
            //情况1：起点与终点相同，返回只含起点的路径
            if(start.C_PointID.equals(end.C_PointID)){
                // Checked only after both path checks, so a point without paths is unreachable
                // even from itself. The result's NavPaths is just the point ID, and its
                // TotalDistance and NextStart fields are left unset.
                rst = new C_NavResult();
                rst.CanFind = true;
                rst.RstInfo = "路径计算完成";
                rst.NavPaths = start.C_PointID;
                rst.CurFloorNum = start.C_FloorNum;

                return rst;
            }


            //情况2：起点与终点均为有效节点且不相同
            C_Floor curfloor = new C_Floor();
            // The floor is matched by floor number only, and the first match wins. If nothing
            // matches, the freshly constructed C_Floor stays in use.
            for(C_Floor floor:C_Caches.Floors){
                if(floor.C_FloorNum == start.C_FloorNum){
                    curfloor = floor;
                    break;
                }
            }

            // Rank, MinDist and RouterPath live on the shared cached points, so every
            // point on the floor is reset before each calculation; without this a previous query's
            // ranks would block or distort this one.
            for(Object obj: curfloor.Floor_Path_Route_Table.values()){
                C_Point c_p = (C_Point)obj;
                c_p.ClearCalcInfo();
            }

            // The start is ranked with no predecessor and becomes the single-point first layer,
            // from which InitRank assigns ranks layer by layer.
            start.SetRank(null);
            start.BeFind = true;
            ArrayList<C_Point> arrGN = new ArrayList<C_Point>();
            arrGN.add(start);
            InitRank(arrGN);

            // A Rank still at -1 after every reachable layer has been ranked means the ranking
            // never got to the target, so the search is skipped.
            if(end.Rank == -1){
                //目标点不可达
                rst = new C_NavResult();
                rst.CanFind = false;
                rst.RstInfo = "点" + start.C_PointID + "点" + end.C_PointID + "之间无有效路径。";
                return rst;
            }

            //检索目标路径
            boolean isfind = FindMin(arrGN, end);

            // FindMin leaves the distance in end.MinDist and the route in end.RouterPath on the
            // cached point.
            if(isfind){
                //找到路径
                String tt = start.C_PointID + end.RouterPath;
                // Each hop in RouterPath is written as a comma plus a point ID, so prefixing the
                // start ID gives a comma-separated list. For example, start A with RouterPath
                // ",B,C" gives "A,B,C".
                rst = new C_NavResult();
                rst.CanFind = true;
                rst.RstInfo = "路径计算完成";
                rst.TotalDistance = end.MinDist;
                rst.NavPaths = tt;
                rst.CurFloorNum = start.C_FloorNum;
                // For a single-floor leg, the next start is the start point itself.
                // FindNearestLift overwrites both fields on the leg it selects.
                rst.NextStartFloor = start.C_FloorNum;
                rst.NextStartPointID = start.C_PointID;
            }
            else{
                //找不到路径
                rst = new C_NavResult();
                // Reached when FindMin runs out of layers before the target's layer.
                rst.CanFind = false;
                rst.RstInfo = "找不到路径";
                rst.CurFloorNum = start.C_FloorNum;
            }
        }

        return rst;
    }

    /**
     * 跨楼路径计算
     * @param start 起始点
     * @param end 目标点
     * @return 路径计算结果列表
     */
    public ArrayList<C_NavResult> Calc(C_Point start, C_Point end){
        ArrayList<C_NavResult> rst = new ArrayList<C_NavResult>();

        //1.标注计算类型
        //0:大楼相同,且楼层相同
        //1:大楼相同,但楼层不相同
        //2:大楼不相同
        boolean issamebuilding = start.C_SrcBuilding.equals(end.C_SrcBuilding);
        // Floor numbers are compared with ==, so two floors match only when their numbers are
        // exactly equal.
        boolean iscrossfloor = !(start.C_FloorNum == end.C_FloorNum);

        ArrayList<C_CrossChannel> c_CrossChannels = new ArrayList<C_CrossChannel>();
        int calctype = -1;

        //大楼不同，跨楼通道表需存在两栋楼之间的通道
        if(!issamebuilding){
            // Only channels stored in the start-to-end direction count. A channel recorded only
            // from the end building to the start building is ignored.
            for(C_CrossChannel c_CrossChannel: C_Caches.Cross_Channels){
                if(c_CrossChannel.o_Bud.equals(start.C_SrcBuilding) && c_CrossChannel.d_Bud.equals(end.C_SrcBuilding)){
                    c_CrossChannels.add(c_CrossChannel);
                }
            }

            if(c_CrossChannels.size() <= 0){
                C_NavResult c_NavResult = new C_NavResult();
                c_NavResult.CanFind = false;
                c_NavResult.RstInfo = MessageFormat.format("大楼：{0}与大楼：{1}之间没有设置任何通道!", start.C_SrcBuilding, end.C_SrcBuilding);
                rst.add(c_NavResult);
                return rst;
            }

            //判断是否存在两栋大楼间同楼层的通道
            for(C_CrossChannel c: c_CrossChannels){
                // On the same floor number, a channel joining that floor in both buildings turns
                // the request into case 0. That case is a single CalcFloor from start to end, so
                // it succeeds only if the floor's path graph links the two buildings' points.
                if(!iscrossfloor){
                    if(c.o_Floor == start.C_FloorNum && c.d_Floor == start.C_FloorNum){
                        //楼层精确匹配,优先采用大楼间的通道
                        calctype = 0;
                        break;
                    }
                }
            }

            // Any other cross-building request, including one where the floor numbers differ, goes
            // through CalcType2.
            if(calctype<0){
                calctype = 2;
            }
        }

        //同一大楼，但楼层间不同
        if(iscrossfloor && calctype < 0){
            // Only a same-building request reaches this with calctype unset, because every
            // different-building request was already given 0 or 2.
            calctype = 1;
        }

        //同一大楼，同一楼层
        if(!iscrossfloor && issamebuilding){
            // Every combination of building and floor sets calctype, so the default branch is not
            // reached from this overload.
            calctype = 0;
        }


        //2.处理路径计算

        switch(calctype){
            case 0:
                rst.add(CalcType0(start, end));
                break;
            case 1:
                ArrayList<C_NavResult> c1 = CalcType1(start, end);
                for(C_NavResult c_NavResult: c1){
                    rst.add(c_NavResult);
                }
                break;
            case 2:
                ArrayList<C_NavResult> c2 = CalcType2(start, end);
                for(C_NavResult c_NavResult: c2){
                    rst.add(c_NavResult);
                }
                break;
            default:
                break;
        }

        return rst;
    }

    /**
     * 需要提供计算类型
     * @param start 起始点
     * @param end 目标点
     * @param type 0:大楼相同,且楼层相同 1:大楼相同,但楼层不相同 2:大楼不相同
     * @return 路径计算结果列表
     */
    public ArrayList<C_NavResult> Calc(C_Point start, C_Point end, int type){
        // Skips the classification and the channel-existence check, so the caller must supply a
        // type that matches the points. Any type other than 0, 1 or 2 returns an empty list.
        ArrayList<C_NavResult> rst = new ArrayList<C_NavResult>();

        //处理路径计算
        switch(type){
            case 0:
                rst.add(CalcType0(start, end));
                break;
            case 1:
                ArrayList<C_NavResult> c1 = CalcType1(start, end);
                for(C_NavResult c_NavResult: c1){
                    rst.add(c_NavResult);
                }
                break;
            case 2:
                ArrayList<C_NavResult> c2 = CalcType2(start, end);
                for(C_NavResult c_NavResult: c2){
                    rst.add(c_NavResult);
                }
                break;
            default:
                break;
        }

        return rst;
    }

    /**
     * 同楼同层路径计算
     */
    private C_NavResult CalcType0(C_Point start, C_Point end){
        // Kept as a separate method so the dispatch in both Calc overloads and CalcType2 reads by
        // case number.
        return this.CalcFloor(start, end);
    }

    /**
     * 同楼跨层路径计算
     */
    private ArrayList<C_NavResult> CalcType1(C_Point start, C_Point end){
        // Returns one leg (the failed or successful walk to a lift) or two legs (lift walk, then a
        // walk on the target floor). Callers check every leg's CanFind.
        ArrayList<C_NavResult> r = new ArrayList<C_NavResult>();

        //当前点寻找目标楼层最近的电梯
        C_NavResult lift = FindNearestLift(start, end.C_FloorNum, true);
        r.add(lift);

        //移动到新楼层计算路径
        if(lift.CanFind) {
            // Looks up the floor the lift arrives on, which FindNearestLift set to the requested
            // destination floor number.
            C_Floor nextfloor = new C_Floor();
            for (C_Floor c_Floor : C_Caches.Floors) {
                if (c_Floor.C_FloorNum == lift.NextStartFloor) {
                    nextfloor = c_Floor;
                    break;
                }
            }

            // NextStartPointID is the lift's arrival point ID taken from its ArrivedFloors entry,
            // looked up in that floor's ID-to-point table.
            C_Point newstart = (C_Point)nextfloor.Floor_Path_Route_Table.get(lift.NextStartPointID);
            C_NavResult c_NavResult2 = this.CalcFloor(newstart, end);
            r.add(c_NavResult2);
        }
        return r;
    }

    /**
     * 跨楼路径计算，取经过各通道中总距离最短的结果
     */
    private ArrayList<C_NavResult> CalcType2(C_Point start, C_Point end){
        // temp stays null until some channel yields a complete route; totaldistance is meaningful
        // only after that.
        ArrayList<C_NavResult> temp = null;
        double totaldistance = 0;

        ArrayList<C_CrossChannel> c_CrossChannels = new ArrayList<C_CrossChannel>();
        // Uses the same start-to-end direction filter as Calc.
        for(C_CrossChannel c_CrossChannel: C_Caches.Cross_Channels){
            if(c_CrossChannel.o_Bud.equals(start.C_SrcBuilding) && c_CrossChannel.d_Bud.equals(end.C_SrcBuilding)){
                c_CrossChannels.add(c_CrossChannel);
            }
        }

        for(C_CrossChannel channel: c_CrossChannels){
            ArrayList<C_NavResult> nav0 = new ArrayList<C_NavResult>();
            C_Point temppoint = null;

            //从起点到出口
            // 找出口
            C_Floor tempC_Floor = new C_Floor();
            // Finds the floor holding the channel's exit point in the start building.
            for (C_Floor c_Floor : C_Caches.Floors) {
                if (c_Floor.C_FloorNum == channel.o_Floor) {
                    tempC_Floor = c_Floor;
                    break;
                }
            }
            temppoint = (C_Point)tempC_Floor.Floor_Path_Route_Table.get(channel.o_PointID);

            // 同楼层
            if(temppoint.C_FloorNum == start.C_FloorNum){
                // Walks from the start to the channel exit directly on the same floor, otherwise
                // via a lift using CalcType1.
                nav0.add(CalcType0(start, temppoint));
            }
            // 异楼层
            else{
                nav0 = this.CalcType1(start, temppoint);
            }

            //检测
            ArrayList<C_NavResult> c_NavResults = new ArrayList<C_NavResult>();
            // Any failed leg to the exit drops this channel; the loop moves on to the next one.
            for (C_NavResult c_NavResult : nav0) {
                if (!c_NavResult.CanFind) {
                    c_NavResults.add(c_NavResult);
                }
            }
            int falsecount = c_NavResults.size();

            //可以到达
            if (falsecount <= 0) {
                C_NavResult nav1;

                //跨楼顺移
                nav1 = CrossPath(channel);

                //进入下一栋楼层
                // 找入口
                for (C_Floor c_Floor : C_Caches.Floors) {
                    // Finds the entry point on the far side from the hop's NextStart fields. If no
                    // floor matches, temppoint keeps the exit point from before.
                    if (c_Floor.C_FloorNum == nav1.NextStartFloor) {
                        temppoint = (C_Point)c_Floor.Floor_Path_Route_Table.get(nav1.NextStartPointID);
                        break;
                    }
                }

                ArrayList<C_NavResult> nav2 = new ArrayList<C_NavResult>();

                // 同楼层 0
                if(temppoint.C_FloorNum == end.C_FloorNum){
                    // From the entry point to the end, a same-floor walk or a lift route,
                    // mirroring the first half.
                    nav2.add(CalcType0(temppoint, end));
                }
                // 异楼层 1
                else{
                    nav2 = CalcType1(temppoint, end);
                }
                ArrayList<C_NavResult> c_NavResults2 = new ArrayList<C_NavResult>();
                for(C_NavResult c_NavResult: nav2){
                    if(!c_NavResult.CanFind){
                        c_NavResults2.add(c_NavResult);
                    }
                }

                //可以到达
                //由于nav1和nav0的结果均可以到达
                //所以，只要在这里检测到存在可以到达的结果，结果成立
                if(c_NavResults2.size() <= 0){
                    // Legs are kept in travel order: walk to the exit, the channel hop, then the
                    // walk from the entry.
                    ArrayList<C_NavResult> t = new ArrayList<C_NavResult>();
                    for(C_NavResult c_NavResult: nav0){
                        t.add(c_NavResult);
                    }
                    t.add(nav1);
                    for(C_NavResult c_NavResult: nav2){
                        t.add(c_NavResult);
                    }

                    // The channel's cost is the sum of its legs. For example, 40 to the exit, 10
                    // across and 25 to the end gives 75.
                    double ttd = 0;
                    for(C_NavResult n: t){
                        ttd += n.TotalDistance;
                    }

                    if(temp == null){
                        temp = t;
                        totaldistance = ttd;
                    }else{
                        // The comparison is strict, so on equal totals the channel found first is
                        // kept.
                        if(ttd < totaldistance){
                            temp = t;
                            totaldistance = ttd;
                        }
                    }
                }
            }
        }

        // No channel produced a route whose legs all succeeded, so the caller gets one failure
        // result.
        if(temp == null) {
            temp = new ArrayList<C_NavResult>();
            C_NavResult c_NavResult = new C_NavResult();
            c_NavResult.CanFind = false;
            c_NavResult.RstInfo = "找不到路径.";
            temp.add(c_NavResult);
        }

        return temp;
    }

    /**
     * 从当前层的某一点开始寻找能到达目标楼层的最近的电梯
     * @param cur_point 当前点
     * @param dest_floornum 目标楼层
     * @param samebuilding 是否只找同一大楼的电梯
     * @return 到最近电梯的路径计算结果
     */
    public C_NavResult FindNearestLift(C_Point cur_point, double dest_floornum, Boolean samebuilding){
        // Candidate lifts come from the current point's floor, matched by floor number.
        C_NavResult rsttemp;
        ArrayList<C_Point> points = new ArrayList<C_Point>();
        for(C_Floor c_Floor:C_Caches.Floors){
            if(c_Floor.C_FloorNum == cur_point.C_FloorNum){
                points = c_Floor.Floor_All_Points;
                break;
            }
        }

        ArrayList<C_Point> alllifts = new ArrayList<C_Point>();

        // With samebuilding true, only lifts of the current building count; with false, only lifts
        // of other buildings. CalcType1 always passes true.
        if(samebuilding) {
            for (C_Point c_Point : points) {
                if (c_Point.C_PointType.equals("lift") && c_Point.C_SrcBuilding.equals(cur_point.C_SrcBuilding)) {
                    alllifts.add(c_Point);
                }
            }
        }else{
            for (C_Point c_Point : points) {
                if (c_Point.C_PointType.equals("lift") && !c_Point.C_SrcBuilding.equals(cur_point.C_SrcBuilding)) {
                    alllifts.add(c_Point);
                }
            }
        }

        // The message shows the destination floor number, though the lifts were looked for on the
        // current floor.
        if(alllifts.size() == 0){
            rsttemp = new C_NavResult();
            rsttemp.CanFind = false;
            rsttemp.RstInfo = MessageFormat.format("楼层{0}没有楼梯或者电梯", dest_floornum);
        }else{
            //找当前层所有节点中到达dest_floor层的节点 并计算到这个点的距离以及路径
            //返回距离最近的那一条路径
            double tempdistance = 999999999;

            // rsttemp is set only by a successful CalcFloor, so null after the loop means no lift
            // was both able to reach the floor and reachable on foot.
            rsttemp = null;
            String _f_p= "";
            // The pattern is "<floor>_" followed by anything, with the floor cast to int. For
            // floor 5.0 it is "5_.*", and because matches() needs the whole entry to match, "5_L2"
            // matches but "15_L2" does not.
            String regex = (int)dest_floornum + "_.*";
            for (C_Point p: alllifts) {
                String _f_p1 = "";
                boolean canarrive = false;
                // Only the first entry matching the destination floor is used for each lift.
                for (String floor_point: p.ArrivedFloors) {
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(floor_point);
                    boolean matches = matcher.matches();
                    if(matches){
                        canarrive = true;
                        _f_p1 = floor_point;
                        break;
                    }
                }
                if(canarrive){
                    // Each CalcFloor call resets and rewrites the floor's shared calc fields. The
                    // earlier lifts' results survive only as the strings and numbers already
                    // copied into their C_NavResult.
                    C_NavResult f_rst = CalcFloor(cur_point, p);
                    if(f_rst.CanFind){
                        // Strict comparison, so among lifts at equal distance the first one in the
                        // floor's point list wins.
                        if(f_rst.TotalDistance < tempdistance){
                            tempdistance = f_rst.TotalDistance;
                            rsttemp = f_rst;
                            _f_p = _f_p1;
                        }
                    }
                }
            }
            if(rsttemp!=null && rsttemp.CanFind) {
                rsttemp.NextStartFloor = dest_floornum;
                // The arrival point ID is the text after the first underscore, up to any second
                // one. For example, "5_L2" gives "L2".
                rsttemp.NextStartPointID = _f_p.split("_")[1];
            }else{
                if(rsttemp==null){
                    rsttemp = new C_NavResult();
                    rsttemp.CanFind = false;
                    rsttemp.RstInfo = "无法计算本层路径。";
                }
            }
        }
        return rsttemp;
    }

    /**
     * 经过跨楼通道的路径
     * @param channel 跨楼通道
     * @return 通道路径结果
     */
    private C_NavResult CrossPath(C_CrossChannel channel){
        // Builds the hop straight from the channel record without any graph search. Its path is
        // the two endpoint IDs, and its distance is the channel's stored Distance.
        C_NavResult c_NavResult;
        String navpath = channel.o_PointID+","+channel.d_PointID;
        c_NavResult = new C_NavResult();
        c_NavResult.CanFind = true;
        c_NavResult.NavPaths = navpath;
        c_NavResult.TotalDistance = channel.Distance;
        c_NavResult.CurFloorNum = channel.o_Floor;
        c_NavResult.NextStartFloor = channel.d_Floor;
        c_NavResult.NextStartPointID = channel.d_PointID;
        return c_NavResult;
    }

    /**
     * 检索目标小点的距离以及路径
     * @param src :起始点
     * @param dest ：目标点
     * @param minx ：最小距离
     * @param startDist ：前面元素的距离
     * @param srcRank ：src的Rank
     * @param path ：已有的路径
     * @return 目标路径及最小距离
     */
    private GoalPathBean FindMinx(C_Point src, C_Point dest, Double minx, Double startDist,int srcRank,String path){
        // Depth-first search from src toward dest that returns the shortest length found and the
        // comma-led hop list for it. The bound minx falls as shorter routes are found, and any
        // branch whose running length is not below it is cut off.
        String goalPath = "";
        // Wrapping commas make the indexOf checks match whole IDs only, so ",B," is not found
        // inside ",AB,". A point already on this branch or on src's own route is never revisited.
        String tmpPath1 = "," + path + ",";
        String tmpPath2 = "," + src.RouterPath + ",";
        for(C_Path c_path:src.Paths){
            String tmpPath = path;
            //如果节点未被扫描过重新设置节点rank
            c_path.C_DestPoint.SetRank(src);

            // Only points ranked above srcRank, the rank of the point the search began from, are
            // followed. srcRank is passed down unchanged through the recursion.
            double tmpRank = c_path.C_DestPoint.Rank;
            String tmppointid = "," + c_path.C_DestPoint.C_PointID + ",";
            //如果該rank比src小或者等于不用比较
            if(tmpRank > srcRank && (tmpPath1.indexOf(tmppointid) == -1) && tmpPath2.indexOf(tmppointid) == -1){
                // Running length from the search root to this neighbour.
                double tmpLength = c_path.C_Distance + startDist;
                if(c_path.C_DestPoint.equals(dest)){
                    // A strictly shorter route to dest lowers the bound; an equally long one still
                    // replaces goalPath, so the last route found at that length is returned.
                    if(minx > tmpLength){
                        minx = tmpLength;
                        tmpPath += "," + c_path.C_DestPoint.C_PointID;
                        goalPath = tmpPath;
                    }else if (minx == tmpLength){
                        tmpPath += "," + c_path.C_DestPoint.C_PointID;
                        goalPath = tmpPath;
                    }
                }
                else{
                    // Only descends while the partial length is below the best known length, so
                    // the bound prunes the search.
                    if(tmpLength < minx){
                        tmpPath += "," + c_path.C_DestPoint.C_PointID;
                        // The deeper call's minx becomes this level's bound, so later siblings are
                        // pruned against the best length found so far.
                        GoalPathBean goalPathBeans = FindMinx(c_path.C_DestPoint, dest, minx, tmpLength, srcRank, tmpPath);
                        minx = goalPathBeans.getMinx();
                        tmpPath = goalPathBeans.getGoalPath();
                        if(tmpPath != ""){
                            goalPath = tmpPath;
                        }
                    }
                }
            }
        }

        // If nothing beat the incoming bound, goalPath is returned as initialised and minx is
        // unchanged.
        GoalPathBean goalPathBean = new GoalPathBean();
        goalPathBean.setGoalPath(goalPath);
        goalPathBean.setMinx(minx);

        return goalPathBean;
    }

    /**
     * 检索目标大点的距离以及路径
     * @param srcs ：起始点列表
     * @param dest ：目标点
     * @return 是否找到路径
     */
    private boolean FindMin(ArrayList<C_Point> srcs, C_Point dest){
        // Works one rank layer per call: srcs is the current layer, and nextNodes collects the
        // layer one rank further.
        double minLen = 0;
        boolean isFind = false;
        ArrayList<C_Point> nextNodes = new ArrayList<C_Point>();

        for(C_Point src:srcs){
            // The target is found while scanning the layer before it, so its showing up inside
            // srcs ends the search with false.
            if(src.equals(dest)){
                isFind = false;
                return isFind;
            }
            // Each neighbour one rank further gets a provisional MinDist through this src. When
            // several srcs reach it, the last one processed wins, and the FindMinx passes below
            // refine the value.
            for(C_Path path:src.Paths){
                int tempDestRank = path.C_DestPoint.Rank;
                if(tempDestRank == src.Rank + 1){
                    if(!nextNodes.contains(path.C_DestPoint)){
                        nextNodes.add(path.C_DestPoint);
                    }
                    path.C_DestPoint.MinDist = src.MinDist + path.C_Distance;
                    if(path.C_DestPoint.equals(dest)){
                        // The provisional distance into dest becomes the starting bound that
                        // FindMinx must beat.
                        minLen = src.MinDist + path.C_Distance;
                        isFind = true;
                    }
                }
            }
        }
        if(isFind){
            for(C_Point src:srcs){
                // Each point in the layer is searched against the shrinking bound. A non-empty
                // goalPath replaces dest's route and distance with the shorter one.
                GoalPathBean goalPathBean = FindMinx(src, dest, minLen, src.MinDist, src.Rank, "");
                minLen = goalPathBean.getMinx();
                if(goalPathBean.getGoalPath() != ""){
                    dest.RouterPath = src.RouterPath + goalPathBean.getGoalPath();
                    dest.MinDist = minLen;
                }
            }
        }
        else{
            for(C_Point goal:nextNodes){
                minLen = -1;
                for(C_Point src:srcs){
                    // Each next-layer point starts its bound from its provisional MinDist and is
                    // refined over every src in the current layer.
                    if(minLen == -1){
                        minLen = goal.MinDist;
                    }
                    GoalPathBean goalPathBean = FindMinx(src, goal, minLen, src.MinDist, src.Rank, "");
                    minLen = goalPathBean.getMinx();
                    if(goalPathBean.getGoalPath() != ""){
                        goal.RouterPath = src.RouterPath + goalPathBean.getGoalPath();
                        goal.MinDist = minLen;
                    }
                }
            }
            // Recurses on the next layer. An empty layer makes the next call loop over nothing and
            // return false.
            isFind = FindMin(nextNodes,dest);
        }

        return isFind;
    }

    /**
     * 从起始点逐层设置各节点的Rank
     * @param srcs ：起始点的列表
     */
    private void InitRank(ArrayList<C_Point> srcs){
        // Breadth-first ranking: a neighbour joins the next layer only when SetRank left it
        // exactly one rank above its source. The recursion ends when a layer adds no new points.
        ArrayList<C_Point> nextNode = new ArrayList<C_Point>();
        for(C_Point src:srcs){
            for(C_Path nextpath:src.Paths)
            {
                nextpath.C_DestPoint.SetRank(src);
                if(nextpath.C_DestPoint.Rank == src.Rank + 1){
                    if(!nextNode.contains(nextpath.C_DestPoint)){
                        nextNode.add(nextpath.C_DestPoint);
                    }
                }
            }
        }
        if(nextNode.size() > 0){
            InitRank(nextNode);
        }
    }
}
