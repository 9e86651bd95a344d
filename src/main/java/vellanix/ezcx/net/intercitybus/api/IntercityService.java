package vellanix.ezcx.net.intercitybus.api;

/**
 * 类描述:<城际巴士 的Api接口>
 */
public interface IntercityService {

}
