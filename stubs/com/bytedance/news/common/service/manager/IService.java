// Stand-in for the maker's service marker interface.
package com.bytedance.news.common.service.manager;

public interface IService {
}
