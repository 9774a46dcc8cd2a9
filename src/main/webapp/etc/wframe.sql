-- wframe的表和初始数据: psql -h 127.0.0.1 -U postgres -d test -f src/main/webapp/etc/wframe.sql
create table if not exists usr (
	id serial primary key,
	name text not null unique,
	pass text,
	role text,
	roles text,
	pid int4 not null default 0,
	enabled bool not null default true,
	auth_plugin text
);

create table if not exists sys_log (
	id serial primary key,
	usr_id int4,
	usr_name text,
	type text,
	content text,
	time timestamp
);

-- 系统管理员admin, 密码admin
insert into usr (id, name, pass, role, roles, pid) values (0, 'admin', md5('admin'), 'ADMIN', 'ADMIN,USR_MGR', 0)
on conflict (id) do nothing;
