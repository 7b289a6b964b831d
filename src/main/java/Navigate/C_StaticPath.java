package Navigate;

/**
 * 静态路径对象
 */
public class C_StaticPath {
    /**
     * 路径起始点编号
     */
    public String StartPointID;

    /**
     * 路径终止点编号
     */
    public String EndPointID;

    /**
     * 路径上的静态点编号列表
     */
    public String[] StaticPoints;
}
