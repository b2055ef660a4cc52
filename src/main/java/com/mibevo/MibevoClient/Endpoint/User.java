package com.mibevo.MibevoClient.Endpoint;

import com.mibevo.MibevoClient.EventSchedule;

import java.util.ArrayList;

public class User
{
	public long GetObjectPtr()
	{
		// Raw handle that this object still owns. dispose frees it and the method then returns 0,
		// so a value read earlier must not be used after dispose.
		return this.objPtr;
	}
	
	public User(Endpoint ep)
	{
		// All handler fields are still null at this point, so any callback delivered before a
		// request sets one is dropped.
		this.objPtr = constructNative(ep);
	}
	
	// Copy constructor - creates a new C++ instance and copies parameter value in.
	public User(long rPtr)
	{
		// The copy gets its own handle. Its handler fields start null whatever the source had, so
		// callbacks for the copy reach nobody until requests made on the copy set them.
		this.objPtr = constructCopyNative(rPtr);
	}

	// Releases the native object, if any.
	protected void dispose()
	{
		// Zero is the marker for "no native object", so there is nothing to destroy.
		if (this.objPtr != 0)
			destructNative(this.objPtr);
		// Reset to 0 so that a second dispose, such as finalize running after an explicit dispose,
		// skips destructNative. The native object is then freed only once.
		this.objPtr = 0;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// super.finalize sits in the finally block so that it is reached even if dispose throws.
		try {
			dispose();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Handle of the native object this wrapper owns; 0 means there is none. No method checks it
	 * before handing it to native code, so after dispose every call passes 0.
	 */
	private long objPtr;
	
	// boolean addRosterContact(string uri)
	/*! \brief  Adds a contact to the roster.
	 *
	 *  \param[in]  uri The user URI to add.
	 *
	 *  \return  A value of false if the method fails synchronously; otherwise, true.
	 *
	 */
	public boolean addRosterContact(String uri)
	{
		 return this.addRosterContactNative(this.objPtr, uri);
	}
	private native boolean addRosterContactNative(long ptr, String uri);
	
	// boolean advancedSearchRooms(ArrayList<RoomSearchField> fieldSet, ArrayList<RoomSearchFieldRelation> fieldRelations, ArrayList<String> fieldValues, string searchToken, int index, int pageSize, IAdvancedSearchRooms callback)
	/*! \brief  Searches for rooms in the system.
	 *
	 *  Combines the provided values of the provided fields using the \a fieldRelations to indicate the logical operators (AND or OR) to use.
	 *
	 *  @note
	 *	\a fieldSet	 		The array of field sets to use to restrict the results.
	 *	\a fieldRelations	The array of boolean operation defining relations between the fields.
	 *	\a fieldValues		The array of string values to use for each field in the \a fieldSet.<br>
	 *	\a searchToken		The search token.
	 *	\a index	 		The start index to fetch.
	 *	\a pageSize	 		The number of entries to fetch.
	 *	\a correlator		Object of IAdvancedSearchRooms interface.<br>
	 *
	 *  \return  true on success; otherwise, false.
	 */
	public boolean advancedSearchRooms(ArrayList<RoomSearchField> fieldSet, ArrayList<RoomSearchFieldRelation> fieldRelations, ArrayList<String> fieldValues, String searchToken, int index, int pageSize, IAdvancedSearchRooms correlator)
	{
		 // The handler is stored before the native call, so it is already in place if a result
		 // arrives before the call returns. It stays replaced even when the call returns false.
		 this.AdvancedSearchRooms = correlator;
		 return this.advancedSearchRoomsNative(this.objPtr, fieldSet, fieldRelations, fieldValues, searchToken, index, pageSize);
	}
	private native boolean advancedSearchRoomsNative(long ptr, ArrayList<RoomSearchField> fieldSet, ArrayList<RoomSearchFieldRelation> fieldRelations, ArrayList<String> fieldValues, String searchToken, int index, int pageSize);
	
	// boolean advancedSearchUsers(ArrayList<UserSearchField> fieldSet, ArrayList<String> fieldValues, string searchToken, int index, int pageSize, IAdvancedSearchUsers callback)
	/*! \brief  Searches for users in the system.
	 *
	 *  \param[in]  fieldSet	The array of field sets to use to restrict the results.
	 *  \param[in]  fieldValues	The array of string values to use for each field in the \a fieldSet.
	 *  \param[in]  searchToken	The search token.
	 *  \param[in]  index		The start index to fetch.
	 *  \param[in]  pageSize	The maximum number of entries to fetch.
	 *  \param[in]  correlator	Correlator referenced in
	 *                          the \ref IAdvancedSearchUsers::onUserSearchResults() callback event.
	 *
	 *  \return  true on success; otherwise, false.
	 *
	 */
	public boolean advancedSearchUsers(ArrayList<UserSearchField> fieldSet, ArrayList<String> fieldValues, String searchToken, int index, int pageSize, IAdvancedSearchUsers correlator)
	{
		 // Shared with searchUsers: whichever of the two ran last receives onUserSearchResults for
		 // both.
		 this.AdvancedSearchUsers = correlator;
		 return this.advancedSearchUsersNative(this.objPtr, fieldSet, fieldValues, searchToken, index, pageSize);
	}
	private native boolean advancedSearchUsersNative(long ptr, ArrayList<UserSearchField> fieldSet, ArrayList<String> fieldValues, String searchToken, int index, int pageSize);
	
	// boolean allowSubscriber(String uri)
	/*! \brief  Allows a Presence Subscriber to have available presence on this user.
	 *
	 *  \param[in]  uri      URI of the subscriber.
	 *
	 *  \return  A value of false if the method fails synchronously; otherwise, true.
	 *
	 */
	public boolean allowSubscriber(String uri)
	{
		 return this.allowSubscriberNative(this.objPtr, uri);
	}
	private native boolean allowSubscriberNative(long ptr, String uri);
	
	// boolean blockSubscriber(String uri)
	/*! \brief  Blocks a Presence Subscriber from directly receiving presence updates from this user.
	 *
	 *  \param[in]  uri      URI of the subscriber to block.
	 *
	 *  \return  A value of false if the method fails synchronously; otherwise, true.
	 *
	 */
	public boolean blockSubscriber(String uri)
	{
		 return this.blockSubscriberNative(this.objPtr, uri);
	}
	private native boolean blockSubscriberNative(long ptr, String uri);
	
	// boolean createCall(string uri, string callToken, ICreateCall callback)
	/*! \brief  Creates a peer-to-peer call with a participant specified by URI.
	 *
	 *  \param[in]  uri            The URI of the peer.
	 *  \param[in]  callToken      Call Token for this operation
	 *
	 *  \return    True on success; False otherwise.
	 *
	 */
	public boolean createCall(String uri, String callToken, ICreateCall callCreate)
	{
		// This is the only route for onCallCreated. A second createCall made before the first
		// result arrives takes over both results.
		this.CreateCall = callCreate;	
		return this.createCallNative(this.objPtr, uri, callToken);
	}
	private native boolean createCallNative(long ptr, String uri, String callToken);
	
	// boolean createRoomFromId(string roomId, string roomToken, ICreateRoomFromId callback)
	/*! \brief  Creates a room from an identifier. The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *	\param[in]	roomUri 	Identifier of the room to create.
	 *  \param[in]  roomToken   Room Token for this operation
	 *
	 *	\return true on success; false otherwise.
	 */
	public boolean createRoomFromId(String roomUri, String roomToken, ICreateRoomFromId roomCreate)
	{
		// Overwrites the handler used by the six other room-creating methods as well.
		this.CreateRoomFromId = roomCreate;
		return this.createRoomFromIdNative(this.objPtr, roomUri, roomToken);
	}
	private native boolean createRoomFromIdNative(long ptr, String uri, String roomToken);
	
	// boolean createRoomFromKey(string roomKey, string roomToken, ICreateRoomFromId callback)
	/*! \brief  Creates a room from a room key.
	 *
	 *  The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *  \param[in]  roomKey     Key of the room to be entered.
	 *  \param[in]  roomToken   Room Token for this operation
	 *
	 *  \return  true on success; false otherwise.
	 *
	 */
	public boolean createRoomFromKey(String roomKey, String roomToken, ICreateRoomFromId roomCreate)
	{
		this.CreateRoomFromId = roomCreate;
		return this.createRoomFromKeyNative(this.objPtr, roomKey, roomToken);
	}
	private native boolean createRoomFromKeyNative(long ptr, String uri, String roomToken);
	
	// boolean createRoomWithId(string roomId, string roomToken, ICreateRoomFromId callback)
	/*! \brief  Creates a room with an identifier. The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *	\param[in]	roomId			Name of the room to create.
	 *  \param[in]  roomToken		Room Token for this operation
	 *
	 *	return	true on success; false otherwise.
	 */
	public boolean createRoomWithId(String roomId, String roomToken, ICreateRoomFromId roomCreate)
	{
		this.CreateRoomFromId = roomCreate;
		return this.createRoomWithIdNative(this.objPtr, roomId, roomToken);
	}
	private native boolean createRoomWithIdNative(long ptr, String roomId, String roomToken);
	
	// boolean createScheduledRoom(EventSchedule schedule, string roomToken, ICreateRoomFromId callback)
	/*! \brief  Creates a scheduled room. The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *  \param[in]  schedule			Scheduling information for the meeting.
	 *  \param[in]  roomToken			Room Token for this operation
	 *
	 *	return	true on success; false otherwise.
	 *
	 */
	public boolean createScheduledRoom(EventSchedule schedule, String roomToken, ICreateRoomFromId roomCreate)
	{
		this.CreateRoomFromId = roomCreate;
		return this.createScheduledRoomNative(this.objPtr, schedule, roomToken);
	}
	private native boolean createScheduledRoomNative(long ptr, EventSchedule schedule, String roomToken);
	
	// boolean createTestCallRoom(string callToken, ICreateRoomFromId callback)
	/*! \brief  Creates a test call room. 
	 *          The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *  \param[in]  callToken    Call Token for this operation
	 *
	 *	return	true on success; false otherwise.
	 *
	 */
	public boolean createTestCallRoom(String callToken, ICreateRoomFromId roomCreate)
	{
		this.CreateRoomFromId = roomCreate;		
		return this.createTestCallRoomNative(this.objPtr, callToken);
	}
	private native boolean createTestCallRoomNative(long ptr, String callToken);
	
	// boolean createTopicRoom(string name, string description, string topicToken, ICreateRoomFromId callback)
	/*! \brief  Creates a topic room asynchronously.
	 *
	 *  \param[in]  name               Topic Name of the topic room.
	 *  \param[in]  description        Description of the topic room.
	 *  \param[in]  topicToken         Topic Token for this operation
	 * 
	 *	return	true on success; false otherwise.
	 */
	public boolean createTopicRoom(String name, String description, String topicToken, ICreateRoomFromId topicCreate)
	{
		// The topic room outcome comes through the same onRoomCreated route as ordinary rooms.
		this.CreateRoomFromId = topicCreate;		
		return this.createTopicRoomNative(this.objPtr, name, description, topicToken);
	}
	private native boolean createTopicRoomNative(long ptr, String name, String description, String topicToken);
	
	// boolean getAuthTypes(string host, int port, string serviceType, IGetAuthTypes correlator)
	/*! \brief  Requests supported authentication methods from the tenant provisioning service.
	 *
	 *	The result is delivered asynchronously via the IGetAuthTypes callback.
	 *
	 *  \param[in]  host          Address of the host or proxy.
	 *  \param[in]  port          Port of the host or proxy.
	 *  \param[in]  serviceType   The service type of the host or proxy.
	 *  \param[in]  correlator    Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean getAuthTypes(String host, int port, String serviceType, IGetAuthTypes correlator)
	{
		// Both onAuthTypes and onAuthTypesWebProxyCredentialsRequest go to this handler. The
		// separate onWebProxyCredentialsRequest goes to the login handler instead.
		this.GetAuthTypes = correlator;
		return this.getAuthTypesNative(this.objPtr, host, port, serviceType);
	}
	private native boolean getAuthTypesNative(long ptr, String host, int port, String serviceType);
	
	// boolean getContact(string uri, IGetContact correlator)
	/*! \brief  Gets a contact from a URI. The result is delivered asynchronously via the IGetContact callback.
	 *
	 *	\param[in]  uri        URI of the contact to query.
	 *	\param[in]  correlator correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean getContact(String uri, IGetContact correlator)
	{
		this.GetContact = correlator;
		return this.getContactNative(this.objPtr, uri);
	}
	private native boolean getContactNative(long ptr, String uri);
	
	// boolean getConversationRoom(ArrayList<string> participants, string roomToken, ICreateRoomFromId correlator)
	/*! \brief  Gets a room which is used for multiparticipant conversations. The result is delivered asynchronously via the ICreateRoomFromId callback.
	 *
	 *	\param[in]  uris             List of URIs of the participants.
	 *	\param[in]  roomToken        Room Token for this operation
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean getConversationRoom(ArrayList<String> uris, String roomToken, ICreateRoomFromId conversationRoomCreate)
	{
		// Despite the getter name, the outcome arrives through onRoomCreated on the shared
		// CreateRoomFromId handler.
		this.CreateRoomFromId = conversationRoomCreate;
		return this.getConversationRoomNative(this.objPtr, uris, roomToken);
	}
	private native boolean getConversationRoomNative(long ptr, ArrayList<String> uris, String roomToken);
	
	// boolean getCurrentRoster(IGetCurrentRoster correlator)
	/*! \brief  Requests the current roster.
	 *
	 *  Retrieves the current roster asynchronously via the IGetCurrentRoster callback.
	 *
	 *  \param[in]  correlator      Correlator for this operation.
	 *
	 *  \return    True on success; False otherwise.
	 *
	 */
	public boolean getCurrentRoster(IGetCurrentRoster correlator)
	{
		this.GetCurrentRoster = correlator;
		return this.getCurrentRosterNative(this.objPtr);
	}
	private native boolean getCurrentRosterNative(long ptr);
	
	// boolean getFavoriteRooms(int start, int limit, IGetFavoriteRooms correlator)
	/*! \brief  Gets a list of the user's favorite rooms specified by a range.
	 *
	 *  The result is delivered asynchronously via the IGetFavoriteRooms callback.
	 *
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean getFavoriteRooms(int start, int limit, IGetFavoriteRooms correlator)
	{
		// start and limit are passed on as given; zero or negative values reach native code
		// unchanged.
		this.GetFavoriteRooms = correlator;
		return this.getFavoriteRoomsNative(this.objPtr, start, limit);
	}
	private native boolean getFavoriteRoomsNative(long ptr, int start, int limit);
	
	// boolean getPasswordResetUrl(IGetPasswordResetUrl correlator) 
	/*! \brief  Retrieve the URL for password reset.
	 *  
	 *  \param[in]  correlator           Asynchronous results are sent to this correlator.
	 *  
	 *  \return     A synchronous value to indicate an internal success state.
	 */
	public boolean getPasswordResetUrl(IGetPasswordResetUrl correlator)
	{
		this.GetPasswordResetUrl = correlator;
		return this.getPasswordResetUrlNative(this.objPtr);
	}
	private native boolean getPasswordResetUrlNative(long ptr);
	
	// boolean getRecentRooms(int start, int limit, IGetRecentRooms correlator)
	/*! \brief  Gets a list of the user's recent rooms specified by a range.
	 *
	 *  The result is delivered asynchronously via the IGetRecentRooms callback.
	 *
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean getRecentRooms(int start, int limit, IGetRecentRooms correlator)
	{
		// Same range rule as getFavoriteRooms. The result arrives through onRecentRoomResults.
		this.GetRecentRooms = correlator;
		
		return this.getRecentRoomsNative (this.objPtr, start, limit);
	}
	private native boolean getRecentRoomsNative(long ptr, int start, int limit);
	
	// GetEndpoint()
	/*! \brief  Returns the endpoint to which this user is bound.
	 *
	 *	return Endpoint object to which this user object is currently bound.
	 */
	public Endpoint getEndpoint()
	{
		return this.getEndpointNative(this.objPtr);
	}
	private native Endpoint getEndpointNative(long ptr);
	
	// string getId()
	/*! \brief  Gets the ID of the object
	 * 
	 *  \return  ID.
	 *   
	 */
	public String getId()
	{
		return this.getIdNative(this.objPtr);
	}
	private native String getIdNative(long ptr);
	
	// boolean getRecordingServiceProfiles(IGetRecordingServiceProfiles callback)
	/*! \brief  Gets Recording Service Profiles.  
	 *  Results are delivered asynchronously via the IGetRecordingServiceProfiles callback.
	 *
	 *  \param[in]  correlator    Correlator for asynchronous results.
	 *
	 *  \return  true on success, false otherwise.
	 *
	 */
	public boolean getRecordingServiceProfiles(IGetRecordingServiceProfiles correlator)
	{
		this.GetRecordingServiceProfiles = correlator;
		return this.getRecordingServiceProfilesNative(this.objPtr);
	}
	private native boolean getRecordingServiceProfilesNative(long ptr);
	
	// string getWebProxyAddress()
	/*! \brief  Gets the web proxy address
	 *   
	 *  \return  Returns web proxy
	 */
	public String getWebProxyAddress()
	{
		return this.getWebProxyAddressNative(this.objPtr);
	}
	private native String getWebProxyAddressNative(long ptr);
	
	// boolean invalidateTokenOnLogout(boolean value)
	/*! \brief  Sets whether the token is invalidated on logout
	 *   
	 *  \return  true on success. false otherwise
	 */
	public boolean invalidateTokenOnLogout(boolean value)
	{
		return this.invalidateTokenOnLogoutNative(this.objPtr, value);
	}
	private native boolean invalidateTokenOnLogoutNative(long ptr, boolean value);
	
	// boolean login(string username, string password, string host, int port, string serviceType, ILogin correlator)
	/*! \brief  Logs in to the tenant service using a username and password.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  username			Username to log in with.
	 *  \param[in]  password			Password to use.
	 *  \param[in]  host                Address of the tenant provisioning service.
	 *  \param[in]  port                Port.
	 *  \param[in]  serviceType         The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback        Asynchronous correlator.
	 *
	 */
	public boolean login(String username, String password, String host, int port, String serviceType, ILogin userCallback)
	{
		// Every login variant writes this same field. onLoggedOut, onConnectionStatusChanged,
		// onTokenReceived and onWebProxyCredentialsRequest are all forwarded through it, so the
		// handler given to the latest login call also receives the session's later events.
		this.Login = userCallback;
		return this.loginNative (this.objPtr, username, password, host, port, serviceType);
	}
	private native boolean loginNative(long ptr, String username, String password, String host, int port, String serviceType);
	
	// boolean loginAsGuest(string displayName, string roomKey, string host, int port, string serviceType, ILogin correlator)
	/*! \brief  Logs in to the tenant service asynchronously as a Guest, with a display name.
	 *
	 *  Progress is reported via the ILogin callback.
	 *
	 *  \param[in]  displayName        Display name of the Guest user.
	 *  \param[in]  roomKey			   Room key.
	 *  \param[in]  host               Address of the tenant provisioning service.
	 *  \param[in]  port               Port
	 *  \param[in]  serviceType        The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback       Asynchronous correlator for this operation.
	 *
	 */
	public boolean loginAsGuest(String displayName, String roomKey, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginAsGuestNative (this.objPtr, displayName, roomKey, host, port, serviceType);
	}
	private native boolean loginAsGuestNative(long ptr, String displayName, String roomKey, String host, int port, String serviceType);
	
	// boolean loginWithAccessToken(string accessToken, string host, int port, string serviceType, ILogin correlator)   
	/*! \brief  Logs in to the tenant service using an access token.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  accessToken			Token provided previously by onTokenReceived().
	 *  \param[in]  host				Address of the tenant provisioning service.
	 *  \param[in]  port				Port of the tenant provisioning service.
	 *  \param[in]  serviceType			The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback        Asynchronous correlator.
	 *
	 */
	public boolean loginWithAccessToken(String accessToken, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginWithAccessTokenNative (this.objPtr, accessToken, host, port, serviceType);
	}
	private native boolean loginWithAccessTokenNative(long ptr, String accessToken, String host, int port, String serviceType);
	
	// boolean loginWithCAC(string userTag, string host, int port, string serviceType, ILogin correlator)
	/*! \brief  Logs in to the tenant service using CAC authentication.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  userTag             Certificate used for authentication.
	 *  \param[in]  host                Address of the tenant provisioning service.
	 *  \param[in]  port                Port of the tenant provisioning service.
	 *  \param[in]  serviceType         The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback        Callback for asynchronous operation results.
	 *
	 */
	public boolean loginWithCAC(String userTag, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginWithCACNative (this.objPtr, userTag, host, port, serviceType);
	}
	private native boolean loginWithCACNative(long ptr, String userTag, String host, int port, String serviceType);
	
	// boolean loginWithExtData(string extData, string ebMode, string host, int port, ILogin correlator)
	/*! \brief  Logs in to the tenant service using external data.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  extData             External data.
	 *  \param[in]  ebMode              Mode passed along with the external data.
	 *  \param[in]  host                Address of the tenant provisioning service.
	 *  \param[in]  port                Port of the tenant provisioning service.
	 *  \param[in]  userCallback        Callback for asynchronous operation results.
	 *
	 */
	public boolean loginWithExtData(String extData, String ebMode, String host, int port, ILogin userCallback)
	{
		this.Login = userCallback;
		// Unlike the other login variants, no serviceType is passed here.
		return this.loginWithExtDataNative (this.objPtr, extData, ebMode, host, port);
	}
	private native boolean loginWithExtDataNative(long ptr, String extData, String ebMode, String host, int port);
	
	// boolean loginWithRefreshToken(string refreshToken, string host, int port, string serviceType, ILogin correlator)
	/*! \brief  Logs in to the tenant service using a previously received refresh token.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  refreshToken    	Token provided previously by ILogin::onTokenReceived().
	 *  \param[in]  host				Address of the tenant provisioning service.
	 *  \param[in]  port				Port of the tenant provisioning service.
	 *  \param[in]  serviceType			The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback        Asynchronous correlator.
	 *
	 */
	public boolean loginWithRefreshToken(String refreshToken, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginWithRefreshTokenNative (this.objPtr, refreshToken, host, port, serviceType);
	}
	private native boolean loginWithRefreshTokenNative(long ptr, String refreshToken, String host, int port, String serviceType);
	
	// boolean loginWithSAML(string samlTag, string host, int port, string serviceType, ILogin correlator)
	/*! \brief  Logs in to the tenant service using SAML authentication.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  samlTag             SAML authentication key.
	 *  \param[in]  host                Address of the tenant provisioning service.
	 *  \param[in]  port                Port of the tenant provisioning service.
	 *  \param[in]  serviceType         The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback        Callback for asynchronous operation results.
	 *
	 */
	public boolean loginWithSAML(String samlTag, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginWithSAMLNative (this.objPtr, samlTag, host, port, serviceType);
	}
	private native boolean loginWithSAMLNative(long ptr, String samlTag, String host, int port, String serviceType);
	
	// boolean loginWithTenantToken(string provisionToken, string host, int port, string serviceType, ILogin correlator)
	/*! \brief Logs in to the tenant service using a Tenant Token.
	 *
	 *  Results are delivered asynchronously via the ILogin callback.
	 *
	 *  \param[in]  provisionToken  Tenant provision token.
	 *  \param[in]  host            Address of the tenant provisioning service.
	 *  \param[in]  port            Port of the tenant provisioning service.
	 *  \param[in]  serviceType     The Service type which will be used to connect to the tenant provisioning service.
	 *  \param[in]  userCallback	Callback for asynchronous operation results.
	 *
	 */
	public boolean loginWithTenantToken(String provisionToken, String host, int port, String serviceType, ILogin userCallback)
	{
		this.Login = userCallback;
		return this.loginWithTenantTokenNative (this.objPtr, provisionToken, host, port, serviceType);
	}
	private native boolean loginWithTenantTokenNative(long ptr, String provisionToken, String host, int port, String serviceType);
	
	// boolean logout()
	/*! \brief  Logs out of the tenant service
	 *
	 *  \return  true on success; otherwise, false.
	 */
	public boolean logout()
	{
		// No handler is stored here. If onLoggedOut follows, it goes to the ILogin handler of the
		// last login call.
		return  this.logoutNative(this.objPtr);
	}
	private native boolean logoutNative(long ptr);
	
	// boolean pauseUpdateNotification(boolean pause)
	/*! \brief  Pauses or resumes the sending of notifications when the User object is updated.
	 *
	 *  \param[in]  pauseNotification    True to pause update notification; false to unpause.
	 *
	 */
	public boolean pauseUpdateNotification(boolean pauseNotification)
	{
		return this.pauseUpdateNotificationNative(this.objPtr, pauseNotification);
	}
	private native boolean pauseUpdateNotificationNative(long ptr, boolean pauseNotification);
	
	// boolean registerCallEventListener(IRegisterCallEventListener correlator)
	/*! \brief  Register participation in the call event broadcasts sent by this user object.
	 *
	 *	correlator
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean registerCallEventListener(IRegisterCallEventListener correlator)
	{
		// Replaces any earlier call listener; onCallCreatedByInvite reaches only this one.
		this.RegisterCallEventListener = correlator;
		return this.registerCallEventListenerNative(this.objPtr);
	}
	private native boolean registerCallEventListenerNative(long ptr);
	
	// boolean registerContactEventListener(IRegisterContactEventListener correlator)
	/*! \brief  Register participation in the contact event broadcasts sent by this user object.
	 *
	 *	correlator
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean registerContactEventListener(IRegisterContactEventListener correlator)
	{
		// This handler receives onUpdateSelf, onUpdateRosterContact and onRemoveRosterContact.
		this.RegisterContactEventListener = correlator;
		return this.registerContactEventListenerNative(this.objPtr);
	}
	private native boolean registerContactEventListenerNative(long ptr);
	
	// boolean registerLicenseEventListener(IRegisterLicenseEventListener correlator)
	/*! \brief  Register participation in the license event broadcasts sent by this user object.
	 *
	 *	correlator
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean registerLicenseEventListener(IRegisterLicenseEventListener correlator)
	{
		// This handler receives both onLicenseReceived and onGetLicenseKey.
		this.RegisterLicenseEventListener = correlator;
		return this.registerLicenseEventListenerNative(this.objPtr);
	}
	private native boolean registerLicenseEventListenerNative(long ptr);
	
	// boolean registerRoomEventListener(IRegisterRoomEventListener correlator)
	/*! \brief  Register participation in the room event broadcasts sent by this user object.
	 *
	 *	correlator
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean registerRoomEventListener(IRegisterRoomEventListener correlator)
	{
		// Receives onRoomCreatedByInvite and onRoomInviteCancelled. Rooms this user asks for go to
		// CreateRoomFromId instead.
		this.RegisterRoomEventListener = correlator;
		return this.registerRoomEventListenerNative(this.objPtr);
	}
	private native boolean registerRoomEventListenerNative(long ptr);
	
	// boolean removeRosterContact(string uri)
	/*! \brief  Removes a presence contact from the roster.
	 *
	 *  \param[in]  uri      The user URI to remove.
	 *
	 *  \return  A value of false if the method fails synchronously; otherwise, true.
	 *
	 */
	public boolean removeRosterContact(String uri)
	{
		return this.removeRosterContactNative(this.objPtr, uri);
	}
	private native boolean removeRosterContactNative(long ptr, String uri);
	
	// boolean searchConversationRooms(string searchText, int start, int limit, IAdvancedSearchRooms callback)
	/*! \brief  Searches for conversation rooms in the system.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *	\param[in]	moderator	Search text.
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchConversationRooms(String moderator, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		// The search text travels in the parameter named moderator. Results share the
		// AdvancedSearchRooms route with six other search methods.
		return this.searchConversationRoomsNative(this.objPtr, moderator, start, limit);
	}
	private native boolean searchConversationRoomsNative(long ptr, String moderator, int start, int limit);
	
	// boolean searchRooms(string key, int start, int limit, IAdvancedSearchRooms callback)
	/*! \brief  Searches for rooms in the system.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *	\param[in]	key			The key token.
	 *	\param[in]	start		The start index to fetch the results.
	 *	\param[in]	limit		The number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchRooms(String key, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		return this.searchRoomsNative(this.objPtr, key, start, limit);
	}
	private native boolean searchRoomsNative(long ptr, String key, int start, int limit);
	
	// boolean searchRoomsWithName(string name, int start, int limit, IAdvancedSearchRooms callback)
	/*! \brief  Searches for rooms in the system with a specific name.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *	\param[in]	name		Name of the room to search.
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchRoomsWithName(String name, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		return this.searchRoomsWithNameNative(this.objPtr, name, start, limit);
	}
	private native boolean searchRoomsWithNameNative(long ptr, String name, int start, int limit);
	
	// boolean searchRoomsWithOwner(string owner, int start, int limit, IAdvancedSearchRooms callback)
	/*! \brief
	 *  Searches for rooms in the system that have the specified user as the owner.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *	\param[in]	owner       Name of the room owner to search.
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchRoomsWithOwner(String owner, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		return this.searchRoomsWithOwnerNative(this.objPtr, owner, start, limit);
	}
	private native boolean searchRoomsWithOwnerNative(long ptr, String owner, int start, int limit);
	
	// boolean searchRoomsWithSubject(string subject, int start, int limit, IAdvancedSearchRooms correlator)
	/*! \brief  Searches for rooms in the system with a specific subject.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *  \param[in]  subject       Subject of the room to search.
	 *  \param[in]  start		  Start index to fetch.
	 *  \param[in]  limit		  Number of entries to fetch.
	 *  \param[out] correlator	  Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchRoomsWithSubject(String subject, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		return this.searchRoomsWithSubjectNative(this.objPtr, subject, start, limit);
	}
	private native boolean searchRoomsWithSubjectNative(long ptr, String subject, int start, int limit);
	
	// boolean searchTopicRooms(string topic, int start, int limit, IAdvancedSearchRooms callback)
	/*! \brief  Searches for topic rooms in the system.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchRooms callback.
	 *
	 *	\param[in]	topic		Topic name.
	 *	\param[in]	start		Start index to fetch.
	 *	\param[in]	limit		Number of entries to fetch.
	 *	\param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchTopicRooms(String topic, int start, int limit, IAdvancedSearchRooms correlator)
	{
		this.AdvancedSearchRooms = correlator;
		return this.searchTopicRoomsNative(this.objPtr, topic, start, limit);
	}
	private native boolean searchTopicRoomsNative(long ptr, String topic, int start, int limit);
	
	// boolean searchUsers(string key, int start, int limit, IAdvancedSearchUsers correlator)
	/*! \brief  Searches for users in the system.
	 *
	 *  The result is delivered asynchronously via the IAdvancedSearchUsers callback.
	 *
	 *  \param[in]  key         Key token.
	 *  \param[in]  start       Start index to fetch.
	 *  \param[in]  limit       Number of entries to fetch.
	 *  \param[out] correlator	Correlator for asynchronous results.
	 *
	 *	return	true on success, false otherwise.
	 */
	public boolean searchUsers(String key, int start, int limit, IAdvancedSearchUsers correlator)
	{
		this.AdvancedSearchUsers = correlator;
		return this.searchUsersNative(this.objPtr, key, start, limit);
	}
	private native boolean searchUsersNative(long ptr, String key, int start, int limit);

	// void setCA(string ca, string fileName, string path)
	/*! \brief  Sets the Certificate Authorities for SSL/TLS validation.
	 *
	 *  \param[in]  ca				Certificate in PEM format.
	 *  \param[in]  fileName		CA file path.
	 *  \param[in]  path			CA directory.
	 */
	public void setCA(String ca, String fileName, String path)
	{
		// Returns nothing, so the caller cannot see here whether the certificates were applied.
		this.setCANative(this.objPtr, ca, fileName, path);
	}
	private native void setCANative(long ptr, String ca, String fileName, String path);
	
	// boolean setDisplayName(string displayName)
	/*! \brief  Sets the display name.
	 * 
	 *  \param[in]  displayName
	 *  
	 *  \return  true on success, false otherwise.
	 */
	public boolean setDisplayName(String displayName)
	{
		return this.setDisplayNameNative(this.objPtr, displayName);
	}
	private native boolean setDisplayNameNative(long ptr, String displayName);
	
	// void setTCPTransport(boolean enable)
	/*! \brief  Enables or disables TCP transport
	 *   
	 *  \param[in]  enable  Value of true enables TCP transport.
	 */
	public void setTCPTransport(boolean enable)
	{
		this.setTCPTransportNative(this.objPtr, enable);
	}
	private native void setTCPTransportNative(long ptr, boolean enable);
	
	// void setUDPTransport(boolean enable)
	/*! \brief  Set to use UDP transport
	 *   
	 *  \param[in]  enable  Value of true enables UDP and false disables UDP.
	 */
	public void setUDPTransport(boolean enable)
	{
		this.setUDPTransportNative(this.objPtr, enable);
	}
	private native void setUDPTransportNative(long ptr, boolean enable);
	
	// void setWebProxyAddressCredentials(string address, string username, string password)
	/*! \brief  Sets credentials (username and password) for the web proxy
	 *   
	 *  \param[in]  address
	 *  \param[in]  username
	 *  \param[in]  password
	 */
	public void setWebProxyAddressCredentials(String address, String username, String password)
	{
		this.setWebProxyAddressCredentialsNative(this.objPtr, address, username, password);
	}
	private native void setWebProxyAddressCredentialsNative(long ptr, String address, String username, String password);
	
	// void setWebProxyTransport(boolean enable) 
	/*! \brief  Enable or disable web proxy transport
	 * 
	 *  \param[in]  enable Value of true enables web proxy and false disables it.
	 */
	public void setWebProxyTransport(boolean enable)
	{
		this.setWebProxyTransportNative(this.objPtr, enable);
	}
	private native void setWebProxyTransportNative(long ptr, boolean enable);
	
	// void setWebProxyTransportAddress(string address, int port) 
	/*! \brief  Sets the web proxy address and port
	 * 
	 *  \param[in]  address
	 *  \param[in]  port
	 */
	public void setWebProxyTransportAddress(String address, int port)
	{
		this.setWebProxyTransportAddressNative(this.objPtr, address, port);
	}
	private native void setWebProxyTransportAddressNative(long ptr, String address, int port);
	
	// boolean unregisterCallEventListener()
	/*! \brief  Unregister from the call events sent by this user object.
	 *
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean unregisterCallEventListener()
	{
		return this.unregisterCallEventListenerNative(this.objPtr);
	}
	private native boolean unregisterCallEventListenerNative(long ptr);
	
	// boolean unregisterContactEventListener()
	/*! \brief  Unregister participation in the contact event broadcasts sent by this user object.
	 *
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean unregisterContactEventListener()
	{
		return this.unregisterContactEventListenerNative(this.objPtr);
	}
	private native boolean unregisterContactEventListenerNative(long ptr);
	
	// boolean unregisterLicenseEventListener()
	/*! \brief  Unregister participation in the license event broadcasts sent by this user object.
	 *
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean unregisterLicenseEventListener()
	{
		return this.unregisterLicenseEventListenerNative(this.objPtr);
	}
	private native boolean unregisterLicenseEventListenerNative(long ptr);
	
	// boolean unregisterRoomEventListener()
	/*! \brief  Unregister from the room events sent by this user object.
	 *
	 *
	 *  \return  A synchronous value indicating success.
	 */
	public boolean unregisterRoomEventListener()
	{
		return this.unregisterRoomEventListenerNative(this.objPtr);
	}
	private native boolean unregisterRoomEventListenerNative(long ptr);
	
	// boolean updatePresence(Contact.ContactPresenceState state, string status)
	/*! \brief  Sets the presence state and status.
	 *
	 *  \param[in]  newState		This user's presence state.
	 *  \param[in]  activitySummary This user's status text.
	 *
	 *  \return  true on success, false otherwise.
	 *
	 */
	public boolean updatePresence(Contact.ContactPresenceState newState, String activitySummary)
	{
		// newState and activitySummary are handed to native code without any check.
		return this.updatePresenceNative(this.objPtr, newState, activitySummary);
	}
	private native boolean updatePresenceNative(long ptr, Contact.ContactPresenceState newState, String activitySummary);
	
	//Enums
	/*! \brief Controls the result outcome of a user login responses. */
	public enum UserLoginResult
	{
		/*! \brief Login succeeded */
		MIBEVO_USERLOGINRESULT_OK,
		
		/*! \if doxdev \brief Not connected \endif */
		MIBEVO_USERLOGINRESULT_ConnectionFailed,
		/*! \if doxdev \brief Connection lost \endif */
		MIBEVO_USERLOGINRESULT_ConnectionLost,
		
		/*! \brief Timeout \endif */
		MIBEVO_USERLOGINRESULT_ConnectionTimeout,
		
		// (*) No Data
		/*! \if doxdev \brief No response - no data \endif */
		MIBEVO_USERLOGINRESULT_NoResponse,
		
		/*! \if doxdev \brief Server has stopped \endif */
		MIBEVO_USERLOGINRESULT_Terminated,
		
		/*! \brief Invalid user */
		MIBEVO_USERLOGINRESULT_InvalidUser,
		
		/*! \brief Invalid password */
		MIBEVO_USERLOGINRESULT_InvalidPassword,
		
		/*! \brief Authentication failed */
		MIBEVO_USERLOGINRESULT_MiscAuthError,
		
		MIBEVO_USERLOGINRESULT_Cancelled,
		
		/*! \if doxdev \brief Miscellaneous error \endif */
		MIBEVO_USERLOGINRESULT_MiscError,
		
		/*! \brief Web proxy authentication is required \endif */
		MIBEVO_USERLOGINRESULT_WebProxyAuthenticationRequired,
		
		/*! \brief Service is unavailable \endif */
		MIBEVO_USERLOGINRESULT_ServiceUnavailable,
		
		/*!< Room is full */
		MIBEVO_USERLOGINRESULT_RoomIsFull,
		
		MIBEVO_USERLOGINRESULT_RoomIsDisabled,
		
		/*! \brief TLS Handshake failed. */
		MIBEVO_USERLOGINRESULT_TlsFailed,
		
		/*! \brief TLS Certificate verification failed. */
		MIBEVO_USERLOGINRESULT_CertificateVerificationFailed,
		
		/*! \brief Tenant Provisioning Service API version is not supported. */
		MIBEVO_USERLOGINRESULT_UnsupportedTenantVersion,
		
		/*! \brief There is no Network Interface hooked up, no Login */
		MIBEVO_USERLOGINRESULT_NoValidNetworkInterface
	}
	
	/*! * \brief Contains the capabilities of a tenant. */
	public class TenantCapabilities
	{
		/**
		 * Each entry is a UserLoginInfo, and equals compares the entries with
		 * UserLoginInfo.equals.
		 */
		public ArrayList<UserLoginInfo> LoginAttemptInfo;
		
		public boolean isClientSideRoomModerationEnabled;
		
		public boolean isCreatePublicRoomEnabled;
		
		public boolean isGuestEnabled;
		
		public boolean isLoginBannerEnabled;
		
		public boolean isOpusAudioEnabled;
		
		/*!< Personal room enabled */
		public boolean isPersonalRoomEnabled;
		
		public boolean isPrivateChatEnabled;
		
		/*!< Public Chat Enabled */
		public boolean isPublicChatEnabled;
		
		public boolean isRoomModerationEnabled;
		
		public boolean isScheduledRoomEnabled;
		
		public boolean isSdk220Enabled;
		
		public boolean isTestCallEnabled;
		
		public boolean isTytoCareEnabled;
		
		/*!< New WSG Microservice is enabled */
		public boolean isWSGMicroserviceEnabled;
		
		/*!< Welcome banner is enabled */
		public boolean isWelcomeBannerEnabled;
		
		/*!< Maximum Room PIN length */
		public int maximumRoomPinLength;
		
		/*!< Minimum Room PIN length */
		public int minimumRoomPinLength;
		
		public String WSGMicroserviceAddress;
		
		public String changePasswordUrl;
		
		public ArrayList<Property> endpointBehavior;
		
		public String loginBannerData;
		
		public String welcomeBannerData;
		
		/**
		 * This is a non-static inner class, so construction outside User needs an enclosing
		 * instance. The reference fields start as empty strings and lists so that equals can call
		 * them without null checks; the booleans start false and the PIN lengths 0, as Java sets
		 * them.
		 */
		public TenantCapabilities(){
			LoginAttemptInfo = new ArrayList<UserLoginInfo>();
			WSGMicroserviceAddress = new String();
			changePasswordUrl = new String();
			endpointBehavior  = new ArrayList<Property>(); 
			loginBannerData  = new String(); 
			welcomeBannerData = new String(); 
		}

		@Override
		public boolean equals(Object obj)
		{
			// instanceof is false for null, so equals(null) returns false rather than throwing.
			if (obj instanceof TenantCapabilities)	//Type checking
			{
				TenantCapabilities tenantCapabilities = (TenantCapabilities) obj;
				// ArrayList.equals compares element by element in order, so the same login
				// attempts in a different order count as unequal. A field set to null on this side
				// makes the call throw; a null on the other side only gives false.
				return (
						this.LoginAttemptInfo.equals(tenantCapabilities.LoginAttemptInfo) &&
						this.WSGMicroserviceAddress.equals(tenantCapabilities.WSGMicroserviceAddress) &&
						this.changePasswordUrl.equals(tenantCapabilities.changePasswordUrl) &&
						this.endpointBehavior.equals(tenantCapabilities.endpointBehavior) && 
						this.isClientSideRoomModerationEnabled == tenantCapabilities.isClientSideRoomModerationEnabled && 
						this.isCreatePublicRoomEnabled == tenantCapabilities.isCreatePublicRoomEnabled && 
						this.isGuestEnabled == tenantCapabilities.isGuestEnabled && 
						this.isLoginBannerEnabled == tenantCapabilities.isLoginBannerEnabled && 
						this.isOpusAudioEnabled == tenantCapabilities.isOpusAudioEnabled &&
						this.isPersonalRoomEnabled == tenantCapabilities.isPersonalRoomEnabled && 
						this.isPrivateChatEnabled == tenantCapabilities.isPrivateChatEnabled && 
						this.isPublicChatEnabled == tenantCapabilities.isPublicChatEnabled &&
						this.isRoomModerationEnabled == tenantCapabilities.isRoomModerationEnabled &&
						this.isScheduledRoomEnabled == tenantCapabilities.isScheduledRoomEnabled &&
						this.isSdk220Enabled == tenantCapabilities.isSdk220Enabled &&
						this.isTestCallEnabled == tenantCapabilities.isTestCallEnabled &&
						this.isTytoCareEnabled == tenantCapabilities.isTytoCareEnabled &&
						this.isWSGMicroserviceEnabled == tenantCapabilities.isWSGMicroserviceEnabled &&
						this.isWelcomeBannerEnabled == tenantCapabilities.isWelcomeBannerEnabled &&
						this.loginBannerData.equals(tenantCapabilities.loginBannerData) &&
						this.maximumRoomPinLength == tenantCapabilities.maximumRoomPinLength &&
						this.minimumRoomPinLength == tenantCapabilities.minimumRoomPinLength &&
						this.welcomeBannerData.equals(tenantCapabilities.welcomeBannerData)
					);
			}
			else
				return false;
		}        
	}
	
	/*! \brief Result of login attempt.*/
	public class UserLoginInfo
	{
		public String result;
		
		/*!< Source user IP address */
		public String sourceIp;
		
		public String timestamp;

		/**
		 * This is a non-static inner class, so it needs an enclosing User. Its fields start as
		 * empty strings so that equals can compare them directly.
		 */
		public UserLoginInfo(){
			result = new String();
			sourceIp = new String(); 
			timestamp    = new String();		
		}
				
		@Override
		public boolean equals(Object obj)
		{
			// instanceof is false for null, so equals(null) returns false.
			if (obj instanceof UserLoginInfo)	//Type checking
			{
				UserLoginInfo userLoginInfo = (UserLoginInfo) obj;
				// All three strings must match exactly. timestamp is compared as text, so the same
				// moment written in two formats counts as different.
				return (
						this.result.equals(userLoginInfo.result) &&
						this.sourceIp.equals(userLoginInfo.sourceIp) &&
						this.timestamp.equals(userLoginInfo.timestamp)
					);
			}
			else
				return false;
		}         
	}
	
	/*! \brief Result of user logout operation.*/
	public enum UserLogoutReason
	{
		MIBEVO_USERLOGOUTREASON_LoggedOut,
		
		/*! \if doxdev \brief Connection lost \endif */
		MIBEVO_USERLOGOUTREASON_ConnectionLost,
		
		/*! \brief Connection timeout */
		MIBEVO_USERLOGOUTREASON_ConnectionTimeout,
		
		/*! \if doxdev \brief No response \endif */
		MIBEVO_USERLOGOUTREASON_NoResponse,
		
		MIBEVO_USERLOGOUTREASON_Terminated,
		
		/*! \if doxdev \brief Normal error \endif */
		MIBEVO_USERLOGOUTREASON_MiscError,
		
		/*! \brief User has another session */
		MIBEVO_USERLOGOUTREASON_LoggedInElsewhere,
		
		/*! \brief Network interface has changed */
		MIBEVO_USERLOGOUTREASON_NetworkInterfaceChanged,
		
		/*! \if doxdev \brief Out of licenses \endif */
		MIBEVO_USERLOGOUTREASON_OutOfLicenses,
		
		/*! \brief Endpoint client application has a bad connection.*/
		MIBEVO_USERLOGOUTREASON_EpClientBadConnection,
		
		/*! \brief Endpoint client application has a wrong version.*/
		MIBEVO_USERLOGOUTREASON_EpClientBadVersion,
		
		/*! \brief Endpoint client application has a wrong session ID.*/
		MIBEVO_USERLOGOUTREASON_EpClientBadSessionId,
		
		/*! \brief Endpoint client application has bad communications.*/
		MIBEVO_USERLOGOUTREASON_EpClientBadComms,
		
		/*! \brief Endpoint client application reboot was requested.*/
		MIBEVO_USERLOGOUTREASON_EpClientRebootRequested,
		
		/*! \brief Endpoint client application shutdown was requested.*/
		MIBEVO_USERLOGOUTREASON_EpClientShutdownRequested,
		
		/*! \brief Endpoint client application restart was requested.*/
		MIBEVO_USERLOGOUTREASON_EpClientRestartRequested,
		
		/*! \brief Endpoint client application shutdown was due to internal error.*/
		MIBEVO_USERLOGOUTREASON_EpClientInternalError,
		
		/*! \brief Endpoint is not bound.*/
		MIBEVO_USERLOGOUTREASON_EndpointNotBound,
		
		/*! \brief Endpoint client application Authorization failed.*/
		MIBEVO_USERLOGOUTREASON_InvalidAuth,
		
		/*! \brief Type: Endpoint Client Start Failure*/
		MIBEVO_USERLOGOUTREASON_EpClientStartFailure,
	}
	
	/*! \brief State of the user login. */
	public enum UserState
	{
		/*! \if doxdev \brief Object has not been started yet \endif */
		MIBEVO_USERSTATE_Idle,
		
		/*! \brief Login procedure in progress */
		MIBEVO_USERSTATE_LoggingIn,
		
		/*! \brief User is logged into the service */
		MIBEVO_USERSTATE_LoggedIn,
		
		/*! \brief User is being reconnected */
		MIBEVO_USERSTATE_Reconnecting,
		
		/*! \brief Authentication type is being received */
		MIBEVO_USERSTATE_RequestingAuthenticationTypes
	}
	
	/*! \brief Provides a status on the list of authentication types being received.*/
	public enum UserGetAuthTypesResult
	{
		/*! \brief Authentication types received successfully */
		MIBEVO_USERGETAUTHTYPESRESULT_OK,
		
		/*! \if doxdev \brief Not connected */ 
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionFailed,
		
		/*! \if doxdev \brief Lost connection */ 
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionLost,         
		
		/*! \if doxdev \brief Timeout */ 
		MIBEVO_USERGETAUTHTYPESRESULT_ConnectionTimeout,
		
		// (*) No Data
		/*! \if doxdev \brief No response - no data */ 
		MIBEVO_USERGETAUTHTYPESRESULT_NoResponse,
		
		/*! \brief WebProxyAuthentication failed. */
		MIBEVO_USERGETAUTHTYPESRESULT_WebProxyAuthenticationFailed,
		
		/*! \brief TLS handshake failed. */
		MIBEVO_USERGETAUTHTYPESRESULT_TlsFailed,
		
		/*! \if doxdev \brief Service is unavailable */ 
		MIBEVO_USERGETAUTHTYPESRESULT_ServiceUnavailable,
		
		/*! \if doxdev \brief Normal error */ 
		MIBEVO_USERGETAUTHTYPESRESULT_MiscLocalError,
		
		/*! \brief General authentication error occured */
		MIBEVO_USERGETAUTHTYPESRESULT_MiscRemoteError,
		
		/*! \brief Tenant Provisioning Service API version is not supported. */
		MIBEVO_USERGETAUTHTYPESRESULT_UnSupportedTenantVersion,
		
		/*! \brief There is no Network Interface hooked up.*/
		MIBEVO_USERGETAUTHTYPESRESULT_NoValidNetworkInterface,
	}
	
	/*! \brief Result of a contact query.*/
	public enum UserGetContactResult
	{
		MIBEVO_USERGETCONTACTRESULT_OK,
		
		MIBEVO_USERGETCONTACTRESULT_NoResponse,
		
		MIBEVO_USERGETCONTACTRESULT_Unauthorized,
		
		MIBEVO_USERGETCONTACTRESULT_MiscLocalError,
		
		/*! \brief General error message */
		MIBEVO_USERGETCONTACTRESULT_MiscRemoteError
	}
	
	/*! \brief Current provisioning service reason which changed the connection status.*/
	public enum UserConnectionStatusChangedReason
	{
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_OK,
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_LostContactWithServer,
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoCommunicationWithServer,
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NoValidNetworkInterfaces,
		
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_NetworkInterfaceChanged,
		
		/*! \if doxdev \brief General network error */ 
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_MiscNetworkError,
		
		/*! \if doxdev \brief General error */ 
		MIBEVO_USERCONNECTIONSTATUSCHANGEDREASON_ConnectionError
	}
	
	/*! \brief Result of call creation.*/
	public enum UserCallCreateResult
	{
		/*! \if doxdev \brief Routing request was sucessfully sent to the server */
		MIBEVO_USERCALLCREATERESULT_OK,
		
		// (*) No Data
		/*! \brief Return OK, but has not yet received the result */
		MIBEVO_USERCALLCREATERESULT_NoResponse,
		
		/*! \if doxdev \brief Cannot create call */ 
		MIBEVO_USERCALLCREATERESULT_NotAllowed,
		
		/*! \if doxdev \brief Normal error */ 
		MIBEVO_USERCALLCREATERESULT_MiscLocalError,
		
		/*! \brief General error message */
		MIBEVO_USERCALLCREATERESULT_MiscRemoteError
	}
	
	/*! \brief User authentication type*/
	public enum UserAuthType
	{
		/*! \brief Guest */
		MIBEVO_USERAUTHTYPE_Guest,
		
		/*! \brief Password */
		MIBEVO_USERAUTHTYPE_Password,
		
		/*! \brief Access token */
		MIBEVO_USERAUTHTYPE_AccessToken,
		
		/*! \brief Refresh token */
		MIBEVO_USERAUTHTYPE_RefreshToken,
		
		/*! \brief Provision token */
		MIBEVO_USERAUTHTYPE_ProvisionToken,
		
		/*! \brief Facebook authorization */
		MIBEVO_USERAUTHTYPE_Facebook,
		
		/*! \brief SAML */
		MIBEVO_USERAUTHTYPE_Saml,
		
		/*! \brief CAC ID */
		MIBEVO_USERAUTHTYPE_Cac
	}
	
	/*! \brief Results of a user search by different result entries.*/
	public enum UserSearchResult
	{
		/*! \brief List of result can be used for new fetching */
		MIBEVO_USERSEARCHRESULT_OK,         
		
		/*! \brief List of result is empty */ 
		MIBEVO_USERSEARCHRESULT_NoRecords,
		
		/*! \brief Correct result cannot be received during timeout */
		MIBEVO_USERSEARCHRESULT_NoResponse,
		
		/*! \if doxdev \brief Normal error */ 
		MIBEVO_USERSEARCHRESULT_MiscLocalError,
		
		/*! \brief General error message */
		MIBEVO_USERSEARCHRESULT_MiscRemoteError
	}
	
	/*! \brief Structure of user info. */
	public class UserAuthenticationInfo
	{
		public UserAuthType authType;
		
		public Property property;
		
		/**
		 * This is a non-static inner class, so code outside User needs an enclosing instance, as
		 * in user.new UserAuthenticationInfo().
		 */
		public UserAuthenticationInfo()
		{
			// values()[0] is MIBEVO_USERAUTHTYPE_Guest, so reordering UserAuthType changes this
			// default.
			authType = UserAuthType.values()[0];                        
			// Both fields start non-null so that equals can call property.equals on this side
			// without a null check.
			property    = new Property();
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if (obj instanceof UserAuthenticationInfo)	//Type checking
			{
				UserAuthenticationInfo userAuthenticationInfo = (UserAuthenticationInfo) obj;
				// Enum constants are single instances, so == is enough for authType.
				return (this.authType == userAuthenticationInfo.authType &&
						this.property.equals(userAuthenticationInfo.property)
					);
			}
			else
				return false;
		}        
	}
	
	// Interfaces
	public interface IAdvancedSearchUsers
	{ 
		/**
		 * Delivered through the AdvancedSearchUsers handler set by advancedSearchUsers or
		 * searchUsers. nSearchContacts is passed separately from the list, unchanged.
		 */
		public void onUserSearchResults(String searchToken, UserSearchResult result, ArrayList <ContactInfo> searchContacts, long nSearchContacts);
	}
	
	/*! \brief Properties for searching users in advanced mode.*/
	public enum UserSearchField
	{
		/*! \if doxdev \brief uid */
		MIBEVO_USERSEARCHFIELD_UID,
		
		/*! \if doxdev \brief email */
		MIBEVO_USERSEARCHFIELD_EMAIL,
		
		/*! \brief name */
		MIBEVO_USERSEARCHFIELD_NAME,
		
		/*! \brief tel no.*/
		MIBEVO_USERSEARCHFIELD_TELNO
	}
	
	/*! \brief Logical relations between room search fields.*/
	public enum RoomSearchFieldRelation
	{
		/**
		 * Used in the fieldRelations list of advancedSearchRooms.
		 */
		MIBEVO_ROOMSEARCHFIELDRELATION_AND,
		
		MIBEVO_ROOMSEARCHFIELDRELATION_OR
	}
	
	/*! \brief Properties for searching rooms in advanced mode.*/
	public enum RoomSearchField
	{
		/*! \brief JID owner */
		MIBEVO_ROOMSEARCHFIELD_Owner,
		
		/*! \brief JID admin */
		MIBEVO_ROOMSEARCHFIELD_Admin,
		
		MIBEVO_ROOMSEARCHFIELD_Moderator,
		
		/*!  \ if doxdev \brief JID member name  */
		MIBEVO_ROOMSEARCHFIELD_Member,
		
		/*! \brief JID user name  */
		MIBEVO_ROOMSEARCHFIELD_User,
		
		/*! \brief name of room  */
		MIBEVO_ROOMSEARCHFIELD_Name,
		
		/*! \brief room subject  */
		MIBEVO_ROOMSEARCHFIELD_Subject,
		
		/*! \brief room`s type  */
		MIBEVO_ROOMSEARCHFIELD_Type,
		
		/*! \brief room is open for public  */
		MIBEVO_ROOMSEARCHFIELD_Public,
		
		MIBEVO_ROOMSEARCHFIELD_NonMembers,
	}
	
	/**
	 * The result type passed to ICreateRoomFromId.onRoomCreated for all seven room-creating
	 * methods.
	 */
	public enum UserRoomCreateResult
	{
		/*! \brief Routing request was sucessfully sent to the server */
		MIBEVO_USERROOMCREATERESULT_OK,
		
		/*! \brief Return OK, but has not yet received the result */
		MIBEVO_USERROOMCREATERESULT_NoResponse,
		
		MIBEVO_USERROOMCREATERESULT_NotFound,
		
		MIBEVO_USERROOMCREATERESULT_Unauthorized,
		
		MIBEVO_USERROOMCREATERESULT_MiscLocalError,
		
		MIBEVO_USERROOMCREATERESULT_MiscRemoteError,
		
		MIBEVO_USERROOMCREATERESULT_DuplicateName,
		
		MIBEVO_USERROOMCREATERESULT_LimitReached,
		
		MIBEVO_USERROOMCREATERESULT_NotSupported
	}
	
	/*! * \brief Result of a recording service operation. */
	public enum UserRecordingServiceResult
	{
		/*! \brief recording services are available */
		MIBEVO_USERRECORDINGSERVICERESULT_Success,
		
		/*! \brief function caller has provided invalid input arguments. */
		MIBEVO_USERRECORDINGSERVICERESULT_InvalidArgument,
		
		/*! \brief server reported general failure. */
		MIBEVO_USERRECORDINGSERVICERESULT_GeneralFailure,
		
		/*! \brief provisioning service reported that recording seat license is valid but has expired. */
		MIBEVO_USERRECORDINGSERVICERESULT_SeatLicenseExpired,
		
		/*! \brief provisioning service reported that specified tenant is not licensed for recording. */
		MIBEVO_USERRECORDINGSERVICERESULT_NotLicensed,
		
		/*! \brief no resource is available to enable recording. */
		MIBEVO_USERRECORDINGSERVICERESULT_ResourceNotAvailable,
		
		/*! \brief recording service failed to control meeting. */
		MIBEVO_USERRECORDINGSERVICERESULT_ControlMeetingFailure
	}
	
	/*! \brief Callback result about recording service profiles.*/
	public interface IGetRecordingServiceProfiles
	{        
		/**
		 * Forwarded unchanged from onGetRecordingServiceProfiles through the handler set by
		 * getRecordingServiceProfiles.
		 */
		public void onGetRecordingServiceProfiles(ArrayList<String> type, ArrayList<String> address, UserRecordingServiceResult result);
	}
	
	/*! \brief Callback result about recent room list.*/
	public interface IGetRecentRooms
	{
		/**
		 * Reached only through the handler set by the latest getRecentRooms call.
		 */
		public void onRecentRoomResults(UserSearchResult result, ArrayList <RoomInfo> roomInfos);
	}
	
	/*! \brief Contains access URL for user password reset.*/
	public interface IGetPasswordResetUrl
	{
		public void onPasswordResetUrl( String url );
	}
	
	/*! \brief Callback result about favorite room list.*/
	public interface IGetFavoriteRooms
	{
		/**
		 * Reached only through the handler set by the latest getFavoriteRooms call.
		 */
		public void onFavoriteRoomResults(UserSearchResult result, ArrayList <RoomInfo> roomInfos);
	}
	
	/*! \brief Callback result containing contact resource required on the roster.*/
	public interface IGetCurrentRoster
	{
		/**
		 * Reached only through the handler set by the latest getCurrentRoster call.
		 */
		public void onGetCurrentRosterComplete(ArrayList <Contact> contact);
	}
	
	/*! \brief Contact information for contact query.*/        
	public interface IGetContact
	{
		/**
		 * Reached only through the handler set by the latest getContact call.
		 */
		public void onGetContactResult(Contact contactResource, UserGetContactResult result);
	}
	
	/**
	 * Both methods are reached through the one handler set by getAuthTypes.
	 */
	public interface IGetAuthTypes
	{        
		public void onAuthTypes(UserGetAuthTypesResult result, ArrayList <UserAuthenticationInfo> types);
		
		public void onAuthTypesWebProxyCredentialsRequest(String name);
	}
	
	public interface ICreateRoomFromId
	{
		/**
		 * One implementation serves seven request methods. The token string passed alongside the
		 * room is forwarded unchanged.
		 */
		public void onRoomCreated(Room roomResource, UserRoomCreateResult result, String token);
	}
	
	public interface ICreateCall
	{
		/**
		 * Reached only through the handler set by the latest createCall.
		 */
		public void onCallCreated(Call callResource, UserCallCreateResult result, String token);
	}
	
	public interface IAdvancedSearchRooms
	{
		/**
		 * Serves all seven room search methods. searchToken and nSearchRooms are forwarded exactly
		 * as received.
		 */
		public void onRoomSearchResults(String searchToken, UserSearchResult result, ArrayList <RoomInfo> searchRooms, long nSearchRooms);
	}
	
	public interface ILogin
	{
		/**
		 * tenantCap is a User.TenantCapabilities, which equals compares field by field.
		 */
		public void onLoginComplete(UserLoginResult result, boolean isResourcesGranted, TenantCapabilities tenantCap);
		
		/**
		 * tType says which UserTokenType kind authToken is.
		 */
		public void onTokenReceived(String authToken, UserTokenType tType);
		
		/**
		 * Forwarded through the same handler as the login result, so it reaches the handler of the
		 * last login call.
		 */
		public void onLoggedOut(UserLogoutReason logoutReason);
		
		/**
		 * Arrives through the login handler, not through any listener registration.
		 */
		public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason);
		
		/**
		 * This is the login-time proxy request. The one during getAuthTypes goes to IGetAuthTypes
		 * instead.
		 */
		public void onWebProxyCredentialsRequest(String proxyName);
	}
	
   public interface IRegisterCallEventListener
    {
		/**
		 * Reaches only the listener from the latest registerCallEventListener.
		 */
		public void onCallCreatedByInvite(Call callResource, Contact creator);
    }
    
    public interface IRegisterRoomEventListener
    {
		/**
		 * Reaches only the listener from the latest registerRoomEventListener.
		 */
		public void onRoomCreatedByInvite( Room roomResource, Contact creator, String token) ;
		
		public void onRoomInviteCancelled(RoomInfo roomInfo, String reason);
    }
    
    public interface IRegisterLicenseEventListener
    {
		/**
		 * Both license events go to the listener from the latest registerLicenseEventListener.
		 */
		public void onLicenseReceived( String bits );
		
		public void onGetLicenseKey( String key );
    }
    
    public interface IRegisterContactEventListener
    {
		/**
		 * All three contact events go to the listener from the latest
		 * registerContactEventListener.
		 */
		public void onUpdateSelf( Contact contact );
		
		public void onUpdateRosterContact( Contact contact );
		
		public void onRemoveRosterContact( String uri );
    }
// EOF interfaces
    
	// callback
	public void onAuthTypes(UserGetAuthTypesResult result, ArrayList <UserAuthenticationInfo> types) {
		// These forwarders each pick one handler field. With none stored, the event is dropped
		// silently.
		if (this.GetAuthTypes != null) {
			this.GetAuthTypes.onAuthTypes(result, types);
		}	
	}
	
	public void onAuthTypesWebProxyCredentialsRequest(String name) {
		// Same field as onAuthTypes, so a later getAuthTypes also takes over pending proxy
		// requests.
		if (this.GetAuthTypes != null) {
			this.GetAuthTypes.onAuthTypesWebProxyCredentialsRequest(name);
		}	
	}
	
	public void onCallCreated(Call callResource, UserCallCreateResult result, String token) {
		// The result is dropped if createCall has never been called on this object.
		if (this.CreateCall != null) {
			this.CreateCall.onCallCreated(callResource, result, token);
		}	
	}
	
	public void onConnectionStatusChanged(UserConnectionStatusChangedReason reason) {
		// Uses the login handler, so the receiver is whoever made the last login call.
		if (this.Login != null) {
			this.Login.onConnectionStatusChanged(reason);
		}
	}
	
	public void onCallCreatedByInvite(Call callResource, Contact creator) {
		if (this.RegisterCallEventListener != null) {
			this.RegisterCallEventListener.onCallCreatedByInvite(callResource, creator);
		}	
	}
	
	public void onFavoriteRoomResults(UserSearchResult result, ArrayList <RoomInfo> roomInfos) {
		// Dropped unless getFavoriteRooms has stored a handler.
		if (this.GetFavoriteRooms != null) {
			this.GetFavoriteRooms.onFavoriteRoomResults(result, roomInfos);
		}
	}
	
	public void onGetContactResult(Contact contactResource, UserGetContactResult result) {
		if (this.GetContact != null) {
			this.GetContact.onGetContactResult(contactResource, result);
		}	
	}
	
	public void onGetCurrentRosterComplete(ArrayList <Contact> contact) {
		if (this.GetCurrentRoster != null) {
			this.GetCurrentRoster.onGetCurrentRosterComplete(contact);
		}
	}
	
	public void onGetLicenseKey(String key) {
		if (this.RegisterLicenseEventListener != null) {
			// Same listener field as onLicenseReceived.
			this.RegisterLicenseEventListener.onGetLicenseKey(key);
		}
	}
	
	public void onGetRecordingServiceProfiles(ArrayList<String> type, ArrayList<String> address, UserRecordingServiceResult result) {
		if (this.GetRecordingServiceProfiles != null) {
			this.GetRecordingServiceProfiles.onGetRecordingServiceProfiles(type, address, result);
		}	
	}
	
	public void onLicenseReceived(String bits) {
		if (this.RegisterLicenseEventListener != null) {
			this.RegisterLicenseEventListener.onLicenseReceived(bits);
		}	
	}
	
	public void onLoggedOut(UserLogoutReason logoutReason) {
		// Delivered to the login handler, which logout itself never sets.
		if (this.Login != null) {
			this.Login.onLoggedOut(logoutReason);
		}
	}
	
	public void onLoginComplete(UserLoginResult result, boolean isResourcesGranted, TenantCapabilities tenantCap) {
		if (this.Login != null) {
			// isResourcesGranted and tenantCap are forwarded as received; nothing here looks at
			// them.
			this.Login.onLoginComplete(result, isResourcesGranted, tenantCap);
		}	
	}
	
	public void onPasswordResetUrl(String url ) {
		if (this.GetPasswordResetUrl != null) {
			this.GetPasswordResetUrl.onPasswordResetUrl(url);
		}	
	}
	
	public void onRecentRoomResults(UserSearchResult result, ArrayList <RoomInfo> roomInfos) {
		if (this.GetRecentRooms != null) {
			this.GetRecentRooms.onRecentRoomResults(result, roomInfos);
		}
	}
	
	public void onRemoveRosterContact(String uri) {
		if (this.RegisterContactEventListener != null) {
			this.RegisterContactEventListener.onRemoveRosterContact(uri);
		}
	}
	
	public void onRoomCreated(Room roomResource, UserRoomCreateResult result, String token) {
		// Whichever of the seven room-creating methods ran last decides who receives this.
		if (this.CreateRoomFromId != null) {
			this.CreateRoomFromId.onRoomCreated(roomResource, result, token);
		}	
	}
	
	public void onRoomCreatedByInvite(Room roomResource, Contact creator, String token) {
		if (this.RegisterRoomEventListener != null) {
			this.RegisterRoomEventListener.onRoomCreatedByInvite(roomResource, creator, token);
		}	
	}
	
	public void onRoomInviteCancelled(RoomInfo roomInfo, String reason) {
		if (this.RegisterRoomEventListener != null) {
			this.RegisterRoomEventListener.onRoomInviteCancelled(roomInfo, reason);
		}	
	}
	
	public void onRoomSearchResults(String searchToken, UserSearchResult result, ArrayList <RoomInfo> searchRooms, long nSearchRooms) {
		// All seven room search methods share this route; the receiver cannot tell them apart
		// except by what is forwarded here.
		if (this.AdvancedSearchRooms != null) {
			this.AdvancedSearchRooms.onRoomSearchResults(searchToken, result, searchRooms, nSearchRooms);
		}
	}
	
	public void onTokenReceived(String authToken, UserTokenType tType) {
		// Goes to the handler from the latest login, whichever variant that was.
		if (this.Login != null) {
			this.Login.onTokenReceived(authToken, tType);
		}	
	}
	
	public void onUpdateRosterContact(Contact contact) {
		if (this.RegisterContactEventListener != null) {
			this.RegisterContactEventListener.onUpdateRosterContact(contact);
		}	
	}
	
	public void onUpdateSelf(Contact contact) {
		if (this.RegisterContactEventListener != null) {
			this.RegisterContactEventListener.onUpdateSelf(contact);
		}	
	}
	
	public void onUserSearchResults(String searchToken, UserSearchResult result, ArrayList <ContactInfo> searchContacts, long nSearchContacts) {
		// advancedSearchUsers and searchUsers both end here.
		if (this.AdvancedSearchUsers != null) {
			this.AdvancedSearchUsers.onUserSearchResults(searchToken, result, searchContacts, nSearchContacts);
		}
	}
	
	public void onWebProxyCredentialsRequest(String address) {
		// The address is forwarded as the proxyName argument of ILogin.
		if (this.Login != null) {
			this.Login.onWebProxyCredentialsRequest(address);
		}	
	}
	
	/**
	 * The returned handle is stored in objPtr; dispose treats 0 as no object.
	 */
	private native long constructNative( Endpoint ep );
	private native long constructCopyNative(long rPtr);

	// Dispose
	private native void destructNative( long objectPointer );

	//Handlers
	private ILogin 								Login;
	/**
	 * Each handler field stays null until its request method runs. Every request method overwrites
	 * it, and nothing here resets it to null.
	 */
	private IGetFavoriteRooms 					GetFavoriteRooms;
	private IGetAuthTypes 						GetAuthTypes;
	private IGetContact 						GetContact;
	private IGetCurrentRoster 					GetCurrentRoster;
	private IGetPasswordResetUrl 				GetPasswordResetUrl;
	private IGetRecentRooms 					GetRecentRooms;
	private IGetRecordingServiceProfiles 		GetRecordingServiceProfiles;
	/**
	 * One field serves advancedSearchRooms, searchConversationRooms, searchRooms,
	 * searchRoomsWithName, searchRoomsWithOwner, searchRoomsWithSubject and searchTopicRooms. Each
	 * of those calls replaces it, so while two room searches overlap, every result goes to the
	 * handler of the most recent call.
	 */
	private IAdvancedSearchRooms 				AdvancedSearchRooms;
	/**
	 * Written by both advancedSearchUsers and searchUsers.
	 */
	private IAdvancedSearchUsers 				AdvancedSearchUsers;
	private ICreateCall 						CreateCall;
	/**
	 * Shared by createRoomFromId, createRoomFromKey, createRoomWithId, createScheduledRoom,
	 * createTestCallRoom, createTopicRoom and getConversationRoom. Only the handler from the
	 * latest of these calls receives onRoomCreated, whichever request the result belongs to.
	 */
	private ICreateRoomFromId 					CreateRoomFromId;

	/**
	 * Written only by the register methods; the unregister methods only call native code.
	 */
	private IRegisterCallEventListener 			RegisterCallEventListener;
	private IRegisterContactEventListener 		RegisterContactEventListener;
	private IRegisterLicenseEventListener 		RegisterLicenseEventListener;
	private IRegisterRoomEventListener 	 		RegisterRoomEventListener;
	
	/**
	 * The tType argument of ILogin.onTokenReceived.
	 */
	public enum UserTokenType
	{
		/*! \brief Refresh token */
		MIBEVO_USERTOKENTYPE_RefreshToken,
		
		/*! \brief Access token */
		MIBEVO_USERTOKENTYPE_AccessToken
	}
	
}
//EOF
