/* wframe的页面函数: 提示框(PopBox)、模态框(ModalBox)和确认框; 应答为 {"success":true|false,"msg":"...","url":"..."} */
function hhShow(success, msg) {
	clearTimeout(hhShow.timer);
	if (success) {
		hhShow.timer = setTimeout(function() { $('#hh_pop').hide(); }, 3000);
	}
	$('#hh_pop').removeClass('alert-success alert-danger').addClass(success ? 'alert-success' : 'alert-danger').show()
		.children('span').html(msg);
}

function hhPop(json) {
	hhShow(json.success, json.msg);
}

function hhError(msg) {
	hhShow(false, msg);
}

function hhReload(json) {
	if (json.success) {
		location.href = json.url;
	} else {
		hhError(json.msg);
	}
}

function hhModalOpen(url, title) {
	$('#hh_modal .modal-title').text(title);
	$('#hh_modal .modal-body').empty().load(url);
	$('#hh_modal').modal('show');
}

function hhModalClose() {
	$('#hh_modal').modal('hide');
}

function showConfirm(msg) {
	$('#hh_confirm .modal-body').text(msg);
	$('#hh_confirm').modal('show');
}

function bindJs2Confirm(fn) {
	$('#hh_confirm_ok').off('click').on('click', fn);
}

function closeConfirm() {
	$('#hh_confirm').modal('hide');
}

/* 用户修改自己的密码后会话已结束, 回到登录页 */
function saveUpdateUserPassCallBack(json) {
	hhPop(json);
	if (json.success) {
		hhModalClose();
		setTimeout(function() { location.href = 'login'; }, 1500);
	}
}
