CREATE TABLE android_metadata (locale TEXT); INSERT INTO android_metadata VALUES ('zh_CN');

-- 英雄卡牌（Cards_Dao，model.db.Cards）
-- class: 1战士 2坦克 3刺客 4法师 5射手 6辅助（nav.json 的 Class.where 按它筛选，如 class=1）
-- cover 大图，icon 小图；recstar 推荐星级；source 获得途径，多条用全角分号“；”隔开
-- energy_atk, phys_atk, phys_def, energy_def, hp: 五项属性（能量攻击、物理攻击、物理防御、能量防御、生命）
-- evostr: 进阶品质（蓝色、紫色、紫色+1 ...）
CREATE TABLE cards (
	id INTEGER PRIMARY KEY,
	title TEXT NOT NULL,
	cover TEXT,
	icon TEXT,
	recstar REAL,
	description TEXT,
	class INTEGER,
	source TEXT,
	sourceurl TEXT,
	evostr TEXT,
	energy_atk INTEGER,
	phys_atk INTEGER,
	phys_def INTEGER,
	energy_def INTEGER,
	hp INTEGER
);
INSERT INTO cards VALUES (1, '疾风剑客', 'http://images.example/cards/cover/1.jpg', 'http://images.example/cards/icon/1.png', 4.5, '身法迅捷的剑客，擅长连续突进，在团战中切入后排。', 1, '商城购买；新手七日登录奖励', 'http://vg.cardsite.example/cards/1.html', '紫色', 120, 860, 410, 300, 5200);
INSERT INTO cards VALUES (2, '狂战士', 'http://images.example/cards/cover/2.jpg', 'http://images.example/cards/icon/2.png', 4.0, '越战越勇的近战英雄，血量越低攻击越高。', 1, '商城购买', 'http://vg.cardsite.example/cards/2.html', '蓝色', 80, 920, 380, 280, 5600);
INSERT INTO cards VALUES (3, '铁壁守卫', 'http://images.example/cards/cover/3.jpg', 'http://images.example/cards/icon/3.png', 5.0, '手持巨盾的守卫，能为队友承受大量伤害。', 2, '商城购买；竞技场商店兑换', 'http://vg.cardsite.example/cards/3.html', '紫色+1', 60, 480, 820, 700, 7800);
INSERT INTO cards VALUES (4, '岩石巨人', 'http://images.example/cards/cover/4.jpg', 'http://images.example/cards/icon/4.png', 3.5, '由山岩化成的巨人，控制技能多，开团能力强。', 2, '活动赠送', 'http://vg.cardsite.example/cards/4.html', '蓝色', 150, 420, 760, 780, 8200);
INSERT INTO cards VALUES (5, '烈焰法师', 'http://images.example/cards/cover/5.jpg', 'http://images.example/cards/icon/5.png', 4.5, '操控火焰的法师，范围伤害极高，但身板脆弱。', 4, '商城购买；英雄试炼掉落', 'http://vg.cardsite.example/cards/5.html', '紫色', 980, 90, 260, 420, 4300);
INSERT INTO cards VALUES (6, '寒冰术士', 'http://images.example/cards/cover/6.jpg', 'http://images.example/cards/icon/6.png', 4.0, '以寒冰减速敌人，擅长消耗与控场。', 4, '商城购买', 'http://vg.cardsite.example/cards/6.html', '紫色+2', 880, 70, 300, 480, 4600);
INSERT INTO cards VALUES (7, '神射猎手', 'http://images.example/cards/cover/7.jpg', 'http://images.example/cards/icon/7.png', 5.0, '百步穿杨的猎手，后期持续输出的核心。', 5, '商城购买；签到奖励', 'http://vg.cardsite.example/cards/7.html', '紫色+1', 100, 950, 280, 260, 4500);
INSERT INTO cards VALUES (8, '追风弓手', 'http://images.example/cards/cover/8.jpg', 'http://images.example/cards/icon/8.png', 3.5, '移动速度快的弓手，善于风筝近战英雄。', 5, '活动赠送；竞技场商店兑换', 'http://vg.cardsite.example/cards/8.html', '蓝色', 90, 870, 300, 290, 4700);
