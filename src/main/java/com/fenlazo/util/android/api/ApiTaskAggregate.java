package com.fenlazo.util.android.api;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds a map of different data pieces coming back for it. You get
 * your objects out by querying for an expected class against your ID.
 */
public class ApiTaskAggregate {
	/**
	 * Null means no failure has been recorded yet; ApiTaskAggregator turns null into RESULT_OK
	 * once every callback has reported.
	 */
	public ResultCode aggregateState = null;
	public Map<Long, ApiTaskResponse<?>> responses = new HashMap<Long, ApiTaskResponse<?>>();

	public ApiTaskAggregate() { }
	
	public void addResponse(long id, ApiTaskResponse<?> resp) {
		// A null response removes any earlier response stored under the id.
		if (resp == null) {
			responses.remove(id);
		}
		else {
			responses.put(id, resp);
		}
	}
	
	public ResultCode getAggregateState() {
		return aggregateState;
	}
	
	/*
	 * The class only fixes the type of the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	public <T> ApiTaskResponse<T> getResponse(long key, Class<T> clazz) {
		// The cast is unchecked, so asking for the wrong type only fails later, where the value is
		// used.
		return (ApiTaskResponse<T>) responses.get(key);
	}
	
	public Map<Long, ApiTaskResponse<?>> getResponses() {
		// Returns the live map, not a copy.
		return responses;
	}
	
	/**
	 * Get the response typed by whatever instance you pass for T.
	 */
	@SuppressWarnings("unchecked")
	public <T> ApiTaskResponse<T> getResponse(long key,T inst) {
		return (ApiTaskResponse<T>) responses.get(key);
	}
	
	public void setAggregateState(ResultCode state) {
		this.aggregateState = state;
	}
	
	public void setResponses(Map<Long, ApiTaskResponse<?>> responses) {
		this.responses = responses;
	}
}
