package Navigate;

/*
 * 导航计算接口
 */
public interface IMapNavigation {
}
