/*
 * Runs one Games Platform request off the UI thread and reports its outcome back on the UI thread.
 * doInBackground calls doRequest, which attaches the current session to session-only requests,
 * executes the request through RestServiceManager, and turns a null result or any violations into
 * a GamesPlatformException. onPostExecute and onCancelled pass request, result and exception to
 * the subclass's taskFinished, then ask TaskManager to run the next task.
 */
package com.w3i.gamesplatformsdk;

import android.os.AsyncTask;

import com.w3i.gamesplatformsdk.exceptions.GamesPlatformException;
import com.w3i.gamesplatformsdk.rest.RestServiceManager;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformRequest;
import com.w3i.gamesplatformsdk.rest.communication.GamesPlatformResults;
import com.w3i.gamesplatformsdk.rest.communication.OnlySessionRequest;

public abstract class GamesPlatformTask extends AsyncTask<Void, Void, Void>{

	//-----------------------Members---------------------------
	protected GamesPlatformRequest request;
	
	protected GamesPlatformResults result;
	
	protected Throwable exception;
	
	//-----------------------Constructors-----------------------
	
	/**
	 * Constructor
	 * 
	 * @param req the request that the task executes
	 */
	public GamesPlatformTask(GamesPlatformRequest req){
		
		request = req;
	}
	
	//-----------------------Public Methods---------------------------
	
	/**
	 * Retrieves the task's request
	 * 
	 * @return the request
	 */
	public GamesPlatformRequest getRequest() {
		return request;
	}

	/**
	 * Retrieves the task's result
	 * 
	 * @return the result
	 */
	public GamesPlatformResults getResult() {
		return result;
	}

	/**
	 * Retrieves the exception if one occurred
	 * 
	 * @return the exception
	 */
	public Throwable getException() {
		return exception;
	}

	/**
	 * Sets the task's request
	 * 
	 * @param request the request to set
	 */
	public void setRequest(GamesPlatformRequest request) {
		this.request = request;
	}

	//-----------------------Protected Methods---------------------------
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try{
			doRequest();
		}
		catch(Exception ex){
			
			// The failure is stored instead of thrown so taskFinished can report it; when
			// violations caused it, result is still set alongside exception.
			exception = ex;
		}

		return null;
	}
	
	protected void doRequest() throws Exception{
		
		if (request instanceof OnlySessionRequest){
			
			// Without a session the request is never sent, and the stored exception reaches
			// taskFinished.
			if (!SessionManager.getInstance().isInSession())
				throw new GamesPlatformException(GamesPlatformException.Type.NO_SESSION_ERR_MSG);
			
			((OnlySessionRequest) request).setSession(SessionManager.getInstance().getCurrentSession());
		}
		
		result = RestServiceManager.getInstance().executeRequest(request);

		if (result == null){
			throw new GamesPlatformException(GamesPlatformException.Type.NULL_RESULT_MSG);
		}
		
		// A result carrying one or more violations counts as a failure, and the violations travel
		// on the exception.
		if ((result.getViolations() != null) && (result.getViolations().size() > 0)){
			
			GamesPlatformException ex = new GamesPlatformException(GamesPlatformException.Type.VIOLATION_ERR_MSG); 
			ex.setViolations(result.getViolations());
			throw ex;
		}
	}

	//-----------------------Abstract methods--------------------------
	
	protected abstract void taskFinished(GamesPlatformRequest request, GamesPlatformResults result, Throwable exception);
	
	//-----------------------Listeners--------------------------
	
	@Override
	protected void onPostExecute(Void res){
		
		// The subclass sees its result before the queue advances; TaskManager may be null after
		// the SDK is destroyed, so the next-task call is skipped then.
		taskFinished(request, result, exception);
	
		TaskManager taskManager = TaskManager.getInstance();
		if (taskManager != null){
			
			taskManager.executeNextTask(this);
		}
	}
	
	
	@Override
	protected void onCancelled(){
		
		// A cancelled task always reports a null result, even if doRequest had already stored one.
		taskFinished(request, null, exception);	

		TaskManager taskManager = TaskManager.getInstance();
		if (taskManager != null){
			
			taskManager.executeNextTask(this);
		}
	}
}
