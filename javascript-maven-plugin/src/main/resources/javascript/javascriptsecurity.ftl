// Logs in and out through the application's security services.

function login(username, password, success, error) {
	$.ajax({type: "POST", url: "security/login", data: {username: username, password: password},
		dataType: "json", success: success, error: error});
}

function logout(success, error) {
	$.ajax({type: "POST", url: "security/logout", success: success, error: error});
}
